package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyAction;
import leon.info.LyClassInfo;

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
 * Job: the jQuery client (LyJQServlet on *.htm) serves the example application over HTTP, and the
 * drag of a bar of its Gantt chart (/gantt).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JQueryClientTest {
  static Server server;
  static String root;
  static HttpClient client;

  @BeforeAll
  static void start() throws Exception {
    server = WebServer.start("jquery", 0);
    root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
    client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    LyApplication.closeAll();
  }

  /**
   * In Chromium, as a user: Create opens the form, Validate stores the typed customer, an empty mandatory field
   * shows its message (answered, answer.htm) and keeps the form, a clicked row is the one Modify and Delete act on,
   * Delete asks its question; no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE) // after the tests that read the table
  void aUserCreatesModifiesAndDeletesCustomersInTheBrowser() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "21", "Iris", "05/06/2022");
      assertTrue(Chromium.waitFor(() -> row(browser, "Iris").getText().contains("05/06/2022")));
      create(browser, "22", "", "07/08/2021");
      assertEquals("customer_name is mandatory.", Chromium.accept(browser));
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("customer..customer_name")).isDisplayed()));
      type(browser, "customer..customer_name", "Jon");
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Jon") != null));
      assertNull(Chromium.accept(browser), "the message is shown once");
      // an id already taken: its message (the answer's script runs whole), the form kept until Cancel, the row of that
      // id with its own values (not the refused ones)
      create(browser, "22", "Jo", "01/01/2001");
      assertEquals("An object with the id 22 already exists.", Chromium.accept(browser));
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_close']")).isDisplayed()));
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && row(browser, "Jon") != null));
      assertTrue(row(browser, "Jon").getText().contains("07/08/2021"), row(browser, "Jon").getText());
      assertTrue(browser.findElements(By.xpath("//tr[@onclick][td[normalize-space()='Jo']]")).isEmpty());
      assertEquals(java.util.List.of(), Chromium.errors(browser));

      row(browser, "Iris").click();
      Thread.sleep(500);
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_set']")).click();
      assertTrue(Chromium.waitFor(() -> "Iris".equals(browser.findElement(By.name("customer..customer_name")).getAttribute("value"))));
      type(browser, "customer..customer_name", "Irene");
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Irene") != null));

      row(browser, "Jon").click();
      Thread.sleep(500);
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_delete']")).click();
      assertEquals("Delete : 22", Chromium.accept(browser));
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.xpath("//tr[td[normalize-space()='Jon']]")).isEmpty()
          && row(browser, "Irene") != null));
      assertNull(Chromium.accept(browser));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** In Chromium, as a user: names holding HTML's marks are listed, and given to Modify's form, as they were typed. */
  @Test
  @Order(Integer.MAX_VALUE)
  void aUserSeesNamesWithHtmlMarksUnchanged() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      By name = By.xpath("//tr[@onclick][td[1][.='23']]/td[2]");
      create(browser, "23", "A<B>C", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> !browser.findElements(name).isEmpty()));
      assertEquals("A<B>C", browser.findElement(name).getText());
      create(browser, "24", "Say \"hi\" &amp;", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> "Say \"hi\" &amp;".equals(browser.findElement(By.xpath("//tr[@onclick][td[1][.='24']]/td[2]")).getText())));
      browser.findElement(By.xpath("//tr[@onclick][td[1][.='24']]")).click();
      Thread.sleep(500);
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_set']")).click();
      assertTrue(Chromium.waitFor(() -> "Say \"hi\" &amp;".equals(browser.findElement(By.name("customer..customer_name")).getAttribute("value"))));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: a name holding HTML's marks is shown as typed in its customer's consultation (invoke.htm,
   * _consult: its values' labels, form/field/label/lyLabelTemplate.vm) and thanks (Actions > Thank the customers: the
   * service's text, lyText); no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE)
  void aUserConsultsAndThanksACustomerNamedWithHtmlMarks() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      By row = By.xpath("//tr[@onclick][td[1][.='25']]");
      create(browser, "25", "A<B>C", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> !browser.findElements(row).isEmpty()));
      browser.findElement(row).click();
      Thread.sleep(500);
      browser.get(root + "/invoke.htm?_action=_consult");
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//div[@class='lyForm']//div[@class='lyLabel'][.='25']")).isEmpty()));
      java.util.List<String> labels = browser.findElements(By.cssSelector(".lyForm .lyLabel")).stream().map(WebElement::getText).toList();
      assertTrue(labels.contains("A<B>C"), labels.toString());
      browser.get(root + "/home.htm");
      menu(browser, "Actions", "Thank the customers");
      assertEquals("Thank you, A<B>C! The shop", String.valueOf(Chromium.accept(browser)).trim());
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: the menu bar's Orders > New order opens the creation form of an order over the table, whose
   * customer is chosen in its list; two orders created, Orders > Gantt chart shows a bar for each, and a bar dragged two
   * days later moves its order's date (seen in Orders > Orders once the chart is closed), a click on a bar selects its line, a right
   * click shows its popup menu; its Zoom out and in (time) change
   * its upper scale, its Go to a date (the date typed in its selector) draws it up to that date, scrolled to it.
   */
  @Test
  @Order(Integer.MAX_VALUE - 1)
  void aUserCreatesOrdersAndDragsThemInTheGanttFromTheMenuBar() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "31", "Lea", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Lea") != null));
      for (String[] order : new String[][] {{"31", "03/02/2020"}, {"32", "03/05/2020"}}) {
        menu(browser, "Orders", "New order");
        assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("order..order_id")).isDisplayed()));
        type(browser, "order..order_id", order[0]);
        type(browser, "order..order_date", order[1]);
        type(browser, "order..order_amount", "10");
        browser.findElement(By.xpath("//select[@name='order..order_customer']/option[.='31']")).click();
        browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("order..order_id")).isEmpty()));
      }
      menu(browser, "Orders", "Gantt chart");
      assertTrue(Chromium.waitFor(() -> bar(browser, "32").isDisplayed()));
      assertEquals(3, Float.parseFloat(bar(browser, "32").getAttribute("data-begin")) - Float.parseFloat(bar(browser, "31").getAttribute("data-begin")));
      new Actions(browser).dragAndDropBy(bar(browser, "31"), 40, 0).perform();
      assertTrue(Chromium.waitFor(() -> Float.parseFloat(bar(browser, "32").getAttribute("data-begin")) - Float.parseFloat(bar(browser, "31").getAttribute("data-begin")) == 1));
      // a click on a bar selects its order: its line marked (the answer's script), the other one no longer
      bar(browser, "32").click();
      assertTrue(Chromium.waitFor(() -> "lyGanttLine lySelected".equals(bar(browser, "32").findElement(By.xpath("../..")).getAttribute("class"))));
      bar(browser, "31").click();
      assertTrue(Chromium.waitFor(() -> "lyGanttLine".equals(bar(browser, "32").findElement(By.xpath("../..")).getAttribute("class"))
          && "lyGanttLine lySelected".equals(bar(browser, "31").findElement(By.xpath("../..")).getAttribute("class"))));
      // Zoom out (time): the upper scale in weeks, Zoom in (time): in months; Go to a date: the chart drawn up to the date typed, shown
      browser.findElement(By.cssSelector(".lyDialog button.lyTool[value='_hZoomOut']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyGantt .lyGanttStep")).getText().startsWith("W")));
      browser.findElement(By.cssSelector(".lyDialog button.lyTool[value='_hZoomIn']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyGantt .lyGanttStep")).getText().endsWith("2020")));
      type(browser, "shop_orders_gantt_order_date_selector", "01/06/2021");
      browser.findElement(By.cssSelector(".lyDialog button.lyTool[value='_findDate']")).click();
      assertTrue(Chromium.waitFor(() -> (Boolean) browser.executeScript("var r = arguments[0].getBoundingClientRect(); return r.left >= 0 && r.left < window.innerWidth;",
          browser.findElement(By.xpath("//div[@class='lyGantt']//span[@class='lyGanttStep'][.='January 2021']")))));
      // a right click on a bar shows its popup menu (its order's cross references)
      new Actions(browser).contextClick(bar(browser, "32")).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyPopupMenu']//span[.='Cross references']")).isDisplayed()));
      browser.findElement(By.xpath("//div[@class='lyDialog']//button[.='Close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyGantt")).isEmpty()));
      menu(browser, "Orders", "Orders");
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//tr[td[normalize-space()='31'] and td[contains(., '03/04/2020')]]"))
          .isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
      // the consultation of the customer (invoke.htm, _consult): its form (form/lyFormTemplate.vm), its values as labels
      // (form/field/label/lyLabelTemplate.vm), its orders as links (form/field/href/lyHrefsTemplate.vm), in a new session
      // (Orders > Orders shows the orders in the frame)
      browser.manage().deleteAllCookies();
      browser.get(root + "/home.htm");
      assertTrue(Chromium.waitFor(() -> row(browser, "Lea") != null));
      row(browser, "Lea").click();
      Thread.sleep(500);
      browser.get(root + "/invoke.htm?_action=_consult");
      assertTrue(Chromium.waitFor(() -> "Lea".equals(browser.findElement(By.xpath("//div[@class='lyForm']//div[@class='lyLabel'][.='Lea']")).getText())));
      java.util.List<String> orders = browser.findElements(By.cssSelector(".lyForm .lyHRefs a.lyHRef")).stream().map(WebElement::getText).toList();
      assertTrue(orders.containsAll(java.util.List.of("31", "32")), orders.toString());
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Print opens the print page of the customers (print.htm, LyJQPrintController),
   * Actions > Export's Validate the exported file (download.htm), Actions > Import reads the chosen file into its
   * preview table, Import all stores its customers, which the frame's table shows once Validate closes it; the Gantt chart's Print tool opens its PDF; no "The request
   * failed", no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE - 2)
  void aUserPrintsExportsAndImportsFromTheMenuBar() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      page(root + "/home.htm", ""); // another session's table of the customers, opened first, is told of the import too
      browser.get(root + "/home.htm");
      create(browser, "41", "Kim", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Kim") != null));
      String home = browser.getWindowHandle();
      menu(browser, "Actions", "Print");
      assertTrue(Chromium.waitFor(() -> browser.getWindowHandles().size() == 2));
      browser.switchTo().window(browser.getWindowHandles().stream().filter(h -> !h.equals(home)).findFirst().get());
      assertTrue(Chromium.waitFor(() -> browser.getCurrentUrl().contains("/print.htm") && row(browser, "Kim") != null), browser.getPageSource());
      browser.close();
      browser.switchTo().window(home);
      // the print action's own window is closed once its page is opened
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()));

      // the file that Export's Validate opens (its window a download) is read with the browser's session
      menu(browser, "Actions", "Export");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_fieldInfo")).isDisplayed()));
      browser.findElement(By.xpath("//select[@name='_fieldInfo']/option[.='customer_id']")).click();
      String file = opened(browser, By.cssSelector(".lyDialog button.lyCommand[value='_validate']"));
      assertTrue(file.contains("/download.htm?_file="), file);
      String exported = page(file, "JSESSIONID=" + browser.manage().getCookieNamed("JSESSIONID").getValue());
      assertTrue(exported.lines().anyMatch("41"::equals), exported);

      java.nio.file.Path csv = java.nio.file.Files.createTempFile("import", ".csv");
      java.nio.file.Files.writeString(csv, "#customer_id;customer_name\n45;Eve\n46;Fay\n");
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("_fieldInfo")).isEmpty()));
      menu(browser, "Actions", "Import");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_importFile")).isDisplayed()));
      for (String field : new String[] {"customer_id", "customer_name"}) {
        new Actions(browser).keyDown(org.openqa.selenium.Keys.CONTROL)
            .click(browser.findElement(By.xpath("//select[@name='_fieldInfo']/option[.='" + field + "']"))).keyUp(org.openqa.selenium.Keys.CONTROL).perform();
      }
      browser.findElement(By.name("_importFile")).sendKeys(csv.toString());
      Thread.sleep(1000); // the upload (README: a Validate may not wait for it)
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> row(browser, "Eve") != null && row(browser, "Fay") != null));
      // the preview's status column named by its text
      assertTrue(!browser.findElements(By.xpath("//div[@class='lyDialog']//td[@class='sortableheader'][.='Status']")).isEmpty());
      assertNull(Chromium.accept(browser));
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='__importImportAll']")).click();
      assertTrue(Chromium.waitFor(() -> Pattern.compile("<td class=\"RE\" id=\"[^\"]*\">Fay</td>").matcher(page(root + "/home.htm", "")).find()));
      // Validate closes the import, and the frame's table of this session shows the customers imported
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.xpath("//div[@class='lyDialog']//tr[td[normalize-space()='Fay']]")).isEmpty()));
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()
          && !browser.findElements(By.xpath("//table[@data-table='shop_customers_customer_table']//tr[td[normalize-space()='Fay']]")).isEmpty()));

      menu(browser, "Orders", "Gantt chart");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyDialog button.lyTool[value='shop_orders_gantt_print']")).isDisplayed()));
      String pdf = opened(browser, By.cssSelector(".lyDialog button.lyTool[value='shop_orders_gantt_print']"));
      assertTrue(page(pdf, "").startsWith("%PDF"), pdf);
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: with two orders of two customers, Orders > Map draws a node for each order (a click on
   * one selects it, a right click shows its popup menu), Orders > Treemap a region for each, sized by its amount (a click on one selects it, the pointer shows its tooltip), Orders > Amounts by customer the chart's
   * image (its Data the amount of each customer, its Modify the wizard titled Chart), and Actions > Chart's wizard,
   * its steps gone through, its chart; no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE - 3)
  void aUserSeesTheOrdersOnAMapATreemapAndChartsAndMakesOne() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "51", "Max", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Max") != null));
      for (String[] order : new String[][] {{"51", "10"}, {"52", "30"}}) {
        menu(browser, "Orders", "New order");
        assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("order..order_id")).isDisplayed()));
        type(browser, "order..order_id", order[0]);
        type(browser, "order..order_date", "03/02/2020");
        type(browser, "order..order_amount", order[1]);
        browser.findElement(By.xpath("//select[@name='order..order_customer']/option[.='51']")).click();
        browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("order..order_id")).isEmpty()));
      }
      menu(browser, "Orders", "Map");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyMap']//div[@class='nodeLabel'][.='52']")).isDisplayed()));
      browser.findElement(By.xpath("//div[@class='lyMap']//div[@class='nodeLabel'][.='52']/preceding-sibling::div[@class='nodeImage']")).click();
      // the node drawn selected (the answer's script, skin.css)
      assertTrue(Chromium.waitFor(() -> "700".equals(browser.findElement(By.xpath("//div[@class='lyMap']//div[contains(@class, 'Label')][.='52']")).getCssValue("font-weight"))));
      // a right click on a node shows its popup menu (its order's cross references)
      new Actions(browser).contextClick(browser.findElement(By.xpath("//div[@class='lyMap']//div[contains(@class, 'Label')][.='52']/preceding-sibling::div"))).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyPopupMenu']//span[.='Cross references']")).isDisplayed()));
      browser.findElement(By.xpath("//div[@class='lyDialog'][.//div[@class='lyMap']]//button[.='Close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyMap")).isEmpty()));

      menu(browser, "Orders", "Treemap");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.id("order\\52")).isDisplayed()));
      // the region of the order of 30 three times the area of the one of 10
      Object ratio = browser.executeScript("function area(id) { var r = document.getElementById(id); return r.offsetWidth * r.offsetHeight; }"
          + " return area('order\\\\52') / area('order\\\\51');");
      assertEquals(3, ((Number) ratio).doubleValue(), 0.3);
      // a click on a region (each one beside the others, not in them) selects its order: the answer draws its border
      browser.findElement(By.id("order\\52")).click();
      assertTrue(Chromium.waitFor(() -> "3px".equals(browser.findElement(By.id("order\\52")).getCssValue("border-top-width"))));
      // the pointer on a region shows its tooltip, its order's date and amount as the tables show them
      new Actions(browser).moveToElement(browser.findElement(By.id("order\\51"))).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.id("order\\51_tooltip")).isDisplayed()));
      String tooltip = browser.findElement(By.id("order\\51_tooltip")).getText();
      assertTrue(tooltip.contains("order_date : 03/02/2020\norder_amount : 10\n"), tooltip);
      menu(browser, "Orders", "Amounts by customer");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyChart img")).getAttribute("naturalWidth").matches("[1-9][0-9]*")));
      // its Data: the amount of each customer (rows with no id); its Modify: the wizard, titled Chart, whose Close closes both
      browser.findElement(By.cssSelector(".lyToolBar button[value='_chartData']")).click();
      assertTrue(Chromium.waitFor(() -> "40".equals(browser.findElement(By.xpath("//div[@title='Data']//tr[td[1]='51']/td[2]")).getText())));
      assertTrue(!browser.getPageSource().contains("$lyRow"));
      browser.findElement(By.xpath("//div[@title='Data']//button[@value='_close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.xpath("//div[@title='Data']")).isEmpty()));
      browser.findElement(By.xpath("//div[@class='lyDialog'][.//div[@class='lyChart']]//button[@value='_modifyStep']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyDialog'][@title='Chart']//button[@value='_nextStep']")).isDisplayed()));
      browser.findElement(By.xpath("//div[@class='lyDialog'][@title='Chart']//button[@value='_close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyChart")).isEmpty()));

      // Actions > Chart: the wizard's three steps (the values, the kind of chart), then its chart
      menu(browser, "Actions", "Chart");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_chartgraphtype")).isDisplayed()));
      browser.findElement(By.xpath("//select[@name='_chartyfields']/option[.='customer_id']")).click();
      browser.findElement(By.xpath("//select[@name='_chartgraphtype']/option[.='Bars']")).click();
      for (String step : new String[] {"Values drawn", "Title", null}) {
        browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_nextStep']")).click();
        assertTrue(Chromium.waitFor(() -> step == null ? !browser.findElements(By.cssSelector(".lyChart img")).isEmpty()
            : !browser.findElements(By.xpath("//label[.='" + step + "']")).isEmpty()));
        assertNull(Chromium.accept(browser));
      }
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyChart img")).getAttribute("naturalWidth").matches("[1-9][0-9]*")));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: with an order of each of two customers, Orders > Treemap, a right click on a region selects its
   * order; Orders > Map, one order's node clicked, a right click on the other's selects it alone (its menu ran on the node
   * clicked before) and shows its popup menu, whose Cross references > customer shows that order's customer.
   */
  @Test
  @Order(Integer.MAX_VALUE - 3)
  void aUserOpensTheCustomerOfAnOrderFromItsNodesPopupMenu() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      for (String[] customer : new String[][] {{"84", "Ola"}, {"85", "Pat"}}) {
        create(browser, customer[0], customer[1], "01/02/2020");
        assertTrue(Chromium.waitFor(() -> row(browser, customer[1]) != null));
        menu(browser, "Orders", "New order");
        assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("order..order_id")).isDisplayed()));
        type(browser, "order..order_id", customer[0]);
        type(browser, "order..order_date", "03/02/2020");
        type(browser, "order..order_amount", "10");
        browser.findElement(By.xpath("//select[@name='order..order_customer']/option[.='" + customer[0] + "']")).click();
        browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("order..order_id")).isEmpty()));
      }
      menu(browser, "Orders", "Treemap");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.id("order\\84")).isDisplayed()));
      new Actions(browser).contextClick(browser.findElement(By.id("order\\84"))).perform();
      assertTrue(Chromium.waitFor(() -> "3px".equals(browser.findElement(By.id("order\\84")).getCssValue("border-top-width"))));
      menu(browser, "Orders", "Map");
      assertTrue(Chromium.waitFor(() -> node(browser, "85").isDisplayed()));
      node(browser, "84").click();
      assertTrue(Chromium.waitFor(() -> "nodeSelectedImage".equals(node(browser, "84").getAttribute("class"))));
      new Actions(browser).contextClick(node(browser, "85")).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyPopupMenu']//span[.='Cross references']")).isDisplayed()));
      assertEquals("nodeSelectedImage", node(browser, "85").getAttribute("class"));
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyMenu'][span[.='Cross references']]")).click();
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyItem'][.='customer']")).click();
      // the cross references' splitter: the order beside its customer
      By xref = By.xpath("//div[@class='lySplitter lyHorizontal'][div[@class='lyPane'][1]//td[.='85']]/div[@class='lyPane'][2]//tr[@onclick]");
      assertTrue(Chromium.waitFor(() -> browser.findElements(xref).size() == 1 && browser.findElement(xref).getText().contains("Pat")));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** The node of the order on the map (its image's box). */
  static WebElement node(ChromeDriver browser, String order) {
    return browser.findElement(By.xpath("//div[@class='lyMap']//div[contains(@class, 'Label')][.='" + order + "']/preceding-sibling::div[1]"));
  }

  /**
   * In Chromium, as a user: a click on the header customer_name sorts the customers by name, Display > Group by >
   * customer_category shows a section row for each category with its customers below it (by customer_orders, None), a right click on a row
   * selects it and shows its popup menu, whose Customers (complex table) opens that table; no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE - 4)
  void aUserSortsGroupsAndOpensTheRowsPopupMenu() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "61", "Zoe", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Zoe") != null));
      create(browser, "62", "Abe", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Abe") != null));
      browser.findElement(By.xpath("//td[@class='sortableheader'][.='customer_name']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//td[@class='sortableheader'][starts-with(., 'customer_name')]/span[@class='lySort']")) != null));
      java.util.List<String> names = new java.util.ArrayList<>();
      for (WebElement name : browser.findElements(By.xpath("//table[@class='mainTable']//tr[@onclick]/td[2]"))) {
        names.add(name.getText());
      }
      assertEquals(names.stream().sorted().toList(), names);

      browser.findElement(By.xpath("//span[@class='lyMenuLabel'][.='Display']")).click();
      browser.findElement(By.xpath("//div[@class='lyMenu'][span[.='Group by']]")).click();
      browser.findElement(By.xpath("//div[@class='lyMenu'][span[.='Group by']]//div[@class='lyItem'][contains(., 'customer_category')]")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//tr[@class='lySection'][td[.='RETAIL']]"
          + "/following-sibling::tr[td[normalize-space()='Zoe']]")).isEmpty()));
      // by customer_orders: the customers with none under the section None (its text, not its key)
      browser.findElement(By.xpath("//span[@class='lyMenuLabel'][.='Display']")).click();
      browser.findElement(By.xpath("//div[@class='lyMenu'][span[.='Group by']]")).click();
      browser.findElement(By.xpath("//div[@class='lyMenu'][span[.='Group by']]//div[@class='lyItem'][contains(., 'customer_orders')]")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//tr[@class='lySection'][td[.='None']]"
          + "/following-sibling::tr[td[normalize-space()='Zoe']]")).isEmpty()));

      assertTrue(Chromium.waitFor(() -> {
        new Actions(browser).contextClick(row(browser, "Abe")).perform();
        return true;
      }));
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyPopupMenu']//span[.='Cross references']")).isDisplayed()));
      assertTrue(row(browser, "Abe").getAttribute("class").contains("selectedRow"));
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyItem'][.='Customers (complex table)']")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//div[@class='lyDialog']//tr[td[normalize-space()='Abe']]")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Edit > Find... finds a customer by name (its row selected), its Next the next one; no error
   * in the console.
   */
  @Test
  void aUserFindsACustomerByNameThenTheNext() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "71", "Quinn", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Quinn") != null));
      create(browser, "72", "Quade", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Quade") != null));
      menu(browser, "Edit", null, "Find...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_findPattern__find")).isDisplayed()));
      type(browser, "_findPattern__find", "Qu");
      java.util.Set<String> found = new java.util.HashSet<>();
      for (int i = 0; i < 2; i++) {
        browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_next']")).click();
        assertTrue(Chromium.waitFor(() -> !found.contains(selected(browser)) && selected(browser).startsWith("Qu")), selected(browser));
        found.add(selected(browser));
      }
      assertEquals(java.util.Set.of("Quinn", "Quade"), found);
      assertNull(Chromium.accept(browser));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Display > Filter > New... (customer_category differs from RETAIL) leaves no retail customer,
   * Active unchecked shows them again, Modify... shows the filter, whose field changed to customer_name (its value
   * field a text) keeps the names that start with the text typed; no error in the console.
   */
  @Test
  void aUserFiltersTheCustomers() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "73", "Uma", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Uma") != null));
      menu(browser, "Display", "Filter", "New...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_filtercondition")).isDisplayed()));
      assertTrue(!browser.findElement(By.name("_filterdatedayvalue")).isDisplayed(), "a hidden field is not shown");
      browser.findElement(By.xpath("//select[@name='_filtercondition']/option[.='differs from']")).click();
      browser.findElement(By.xpath("//select[@name='_filtervalue']/option[.='RETAIL']")).click();
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()
          && browser.findElements(By.xpath("//tr[@onclick][td[normalize-space()='Uma']]")).isEmpty()));
      menu(browser, "Display", "Filter", "Active");
      assertTrue(Chromium.waitFor(() -> row(browser, "Uma") != null));
      menu(browser, "Display", "Filter", "Modify...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//select[@name='_filtercondition']/option[.='differs from']")).isSelected()));
      // another field chosen gives its own value field and conditions (customer_name: a text, starts with)
      browser.findElement(By.xpath("//select[@name='_filterfieldinfo']/option[.='customer_name']")).click();
      assertTrue(Chromium.waitFor(() -> "text".equals(browser.findElement(By.name("_filtervalue")).getAttribute("type"))));
      browser.findElement(By.xpath("//select[@name='_filtercondition']/option[.='starts with']")).click();
      type(browser, "_filtervalue", "Um");
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && row(browser, "Uma") != null
          && browser.findElements(By.xpath("//table[@class='mainTable']//tr[@onclick]")).size() == 1));
      // a date field chosen shows the filter's date field, hidden until then (form/field/actions/toggle.vm), and keeps
      // the customers of the date typed
      menu(browser, "Display", "Filter", "Modify...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_filterfieldinfo")).isDisplayed()));
      assertTrue(!browser.findElement(By.name("_filterdatespecialvalue")).isDisplayed());
      browser.findElement(By.xpath("//select[@name='_filterfieldinfo']/option[.='customer_since']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_filterdatespecialvalue")).isDisplayed()));
      browser.findElement(By.xpath("//select[@name='_filtercondition']/option[.='equals']")).click();
      type(browser, "_filtervalue", "01/02/2020");
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && row(browser, "Uma") != null));
      for (WebElement since : browser.findElements(By.xpath("//table[@class='mainTable']//tr[@onclick]/td[3]"))) {
        assertEquals("01/02/2020", since.getText());
      }
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Display > Columns..., customer_since unchosen, hides its column at once; no error in the
   * console.
   */
  @Test
  void aUserHidesAColumn() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//td[@class='sortableheader'][.='customer_since']")).isEmpty()));
      menu(browser, "Display", "Columns...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_chooseFields")).isDisplayed()));
      new Actions(browser).keyDown(org.openqa.selenium.Keys.CONTROL)
          .click(browser.findElement(By.xpath("//select[@name='_chooseFields']/option[.='customer_since']"))).keyUp(org.openqa.selenium.Keys.CONTROL).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.xpath("//td[@class='sortableheader'][.='customer_since']")).isEmpty()
          && !browser.findElements(By.xpath("//td[@class='sortableheader'][.='customer_name']")).isEmpty()));
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_closeChooseFields']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Display > Sort > Wizard..., customer_name Decreasing, sorts the customers by name from Z to
   * A; no error in the console.
   */
  @Test
  void aUserSortsDecreasingWithTheWizard() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "74", "Ana", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Ana") != null));
      create(browser, "75", "Zed", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Zed") != null));
      menu(browser, "Display", "Sort", "Wizard...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_sortWizardField0")).isDisplayed()));
      browser.findElement(By.xpath("//select[@name='_sortWizardField0']/option[.='customer_name']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//select[@name='_sortWizardField0']/option[.='customer_name']")).isSelected()));
      browser.findElement(By.xpath("//select[@name='_sortWizardDirection0']/option[.='Decreasing']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//select[@name='_sortWizardDirection0']/option[.='Decreasing']")).isSelected()));
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()));
      java.util.List<String> names = new java.util.ArrayList<>();
      for (WebElement name : browser.findElements(By.xpath("//table[@class='mainTable']//tr[@onclick]/td[2]"))) {
        names.add(name.getText());
      }
      assertEquals(names.stream().sorted(java.util.Comparator.reverseOrder()).toList(), names);
      assertTrue(names.indexOf("Zed") < names.indexOf("Ana"), names.toString());
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Help > Version... and About... show their texts (no raw key), Display > Preferences >
   * Save... stores the named preference, listed then in the table's preferences (of a new session); no error in the
   * console.
   */
  @Test
  void aUserReadsTheVersionAndAboutAndSavesAPreference() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      menu(browser, "Help", "Version...");
      String version = Chromium.accept(browser);
      assertTrue(version != null && version.matches(".*[A-Za-z].* [0-9.]+") && !version.contains("LY_"), version);
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.className("lyMenuBar")).isEmpty()));
      menu(browser, "Help", "About...");
      String about = Chromium.accept(browser);
      assertTrue(about != null && about.endsWith(version.substring(version.lastIndexOf(' '))) && !about.contains("LY_"), about);

      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.className("lyMenuBar")).isEmpty()));
      menu(browser, "Display", "Preferences", "Save...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("__savePreference_savePreference")).isDisplayed()));
      String name = "mine" + System.currentTimeMillis(); // a name of its own in the preferences folder
      type(browser, "__savePreference_savePreference", name);
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()));
      // stored: a new session's table lists it among its preferences
      assertTrue(Chromium.waitFor(() -> page(root + "/home.htm", "").matches("(?s).*preferencesField.*>" + name + "</option>.*")));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Display > Preferences > Delete... with two preferences chosen in its list deletes both (the
   * values of the list posted as one, joined by the separator the controller splits on); their names, holding HTML's
   * marks, are shown as typed in the tool bar's list and in Delete...'s.
   */
  @Test
  void aUserDeletesTwoPreferencesAtOnce() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      String name = "two" + System.currentTimeMillis(); // names of their own in the preferences folder
      String[] names = {name + " & <Fir> a", name + " <b>b</b> & Co"};
      for (String preference : names) {
        assertTrue(Chromium.waitFor(() -> !browser.findElements(By.className("lyMenuBar")).isEmpty()));
        menu(browser, "Display", "Preferences", "Save...");
        assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("__savePreference_savePreference")).isDisplayed()));
        type(browser, "__savePreference_savePreference", preference);
        browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()));
      }
      By listed = By.xpath("//select[contains(@name, 'preferencesField')]/option[starts-with(., '" + name + "')]");
      assertTrue(Chromium.waitFor(() -> browser.findElements(listed).stream().map(WebElement::getText).toList().equals(java.util.List.of(names))));
      menu(browser, "Display", "Preferences", "Delete...");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("_deletePreference")).isDisplayed()));
      By options = By.xpath("//select[@name='_deletePreference']/option[starts-with(., '" + name + "')]");
      assertEquals(java.util.List.of(names), browser.findElements(options).stream().map(WebElement::getText).toList());
      for (WebElement option : browser.findElements(options)) {
        new Actions(browser).keyDown(org.openqa.selenium.Keys.CONTROL).click(option).keyUp(org.openqa.selenium.Keys.CONTROL).perform();
      }
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty()));
      // a new session's table lists neither
      assertTrue(Chromium.waitFor(() -> !page(root + "/home.htm", "").contains(name)));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Dashboard draws its classes as tools with their images, and a click on one
   * (order) opens its table; no error in the console.
   */
  @Test
  void aUserOpensATableFromTheDashboard() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      menu(browser, "Actions", "Dashboard");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//span[@class='lyToolBar']/button[@value='order._table'][img]")).isDisplayed()));
      assertTrue(browser.findElement(By.xpath("//button[@value='order._table']/img")).getAttribute("naturalWidth").matches("[1-9][0-9]*"));
      browser.findElement(By.xpath("//button[@value='order._table']")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//td[@class='sortableheader'][.='order_amount']")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: in Actions > Dashboard's order table, a right click off its rows, on its header (all that an
   * empty table shows), shows the table's popup menu, whose New order opens the form that stores the order, then listed
   * in that table (before, only a row asked the menu, so an empty table offered no way to create its first
   * object); no error in the console.
   */
  @Test
  @Order(Integer.MAX_VALUE) // after the tests that read the orders
  void aUserCreatesAnOrderFromThePopupMenuOffTheRowsOfTheDashboardsTable() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "97", "Ina", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Ina") != null));
      menu(browser, "Actions", "Dashboard");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//button[@value='order._table']")).isDisplayed()));
      browser.findElement(By.xpath("//button[@value='order._table']")).click();
      By header = By.xpath("//td[@class='sortableheader'][.='order_amount']");
      assertTrue(Chromium.waitFor(() -> browser.findElement(header).isDisplayed()));
      new Actions(browser).contextClick(browser.findElement(header)).perform();
      By item = By.xpath("//div[@class='lyPopupMenu']//div[@class='lyItem'][.='New order']");
      assertTrue(Chromium.waitFor(() -> browser.findElement(item).isDisplayed()));
      browser.findElement(item).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("order..order_id")).isDisplayed()));
      type(browser, "order..order_id", "97");
      type(browser, "order..order_date", "03/02/2020");
      type(browser, "order..order_amount", "10");
      browser.findElement(By.xpath("//select[@name='order..order_customer']/option[.='97']")).click();
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//table[@class='mainTable'][starts-with(@data-table, 'order')]"
          + "//tr[@onclick][td[normalize-space()='97']]")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Report shows the page of the report server (the example's report of the customers,
   * their names as its parameter; the stand-in report server at LY_REPORT_HOST), Close closes it; no error in the console.
   */
  @Test
  void aUserReadsTheReportOfTheCustomers() throws Exception {
    ChromeDriver browser = Chromium.start();
    standin.report.StandInReportServer reports = new standin.report.StandInReportServer(0);
    try {
      browser.get(root + "/home.htm");
      LyApplication.getApplication("shop").getEnvironment().putResource("LY_REPORT_HOST", reports.getUrl());
      create(browser, "76", "Rex", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Rex") != null));
      menu(browser, "Actions", "Report");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyDialog .lyReport h1")).getText().equals("customers.rptdesign")));
      assertTrue(browser.findElement(By.xpath("//div[@class='lyReport']//tr[td[.='names']]/td[2]")).getText().contains("Rex"));
      browser.findElement(By.xpath("//div[@class='lyDialog'][.//div[@class='lyReport']]//button[.='Close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyReport")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      reports.stop();
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: a sticker (invoke.htm?_action=_createSticker, its page titled Sticker) is a note over the page, its text typed kept
   * when the page is drawn again, its bar dragged moves it, its x closes it; the wait view (_wait) shows its icon, text and
   * gauge, File > Log in the login form's icon titled by its label's text; no error in the console.
   */
  @Test
  void aUserWritesAStickerAndSeesTheWaitViewAndTheLoginIcon() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      browser.get(root + "/invoke.htm?_action=_createSticker");
      assertEquals("Sticker", browser.getTitle());
      browser.get(root + "/home.htm");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lySticker textarea")).isDisplayed()));
      browser.findElement(By.cssSelector(".lySticker textarea")).sendKeys("Call Ann");
      browser.findElement(By.tagName("h1")).click();
      Thread.sleep(500);
      WebElement bar = browser.findElement(By.className("lyStickerBar"));
      new Actions(browser).moveToElement(bar, -20, 0).clickAndHold().moveByOffset(100, 50).release().perform();
      Thread.sleep(500);
      browser.get(root + "/home.htm");
      assertTrue(Chromium.waitFor(() -> "Call Ann".equals(browser.findElement(By.cssSelector(".lySticker textarea")).getAttribute("value"))));
      assertTrue(browser.findElement(By.className("lySticker")).getAttribute("style").contains("left: 400px; top: 150px"));
      browser.findElement(By.className("lyStickerClose")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lySticker")).isEmpty()));

      browser.get(root + "/invoke.htm?_action=_wait");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lyNotice img.lyIcon")).isDisplayed()));
      assertEquals("0%", browser.findElement(By.cssSelector(".lyNotice .lyGauge span")).getText());
      assertEquals("Please wait", browser.findElement(By.cssSelector(".lyNotice .lyNoticeLabel")).getText());
      assertEquals("Please wait", browser.getTitle());
      browser.findElement(By.cssSelector("button.lyCommand[value='_close']")).click();
      menu(browser, "File", "Log in");
      assertTrue(Chromium.waitFor(() -> "Application".equals(browser.findElement(By.cssSelector(".lyDialog img.lyIcon")).getAttribute("title"))));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: a table of the user's own by pages (an action of the multi-page table with _viewLimit 2) shows
   * 2 rows, its select bar's page 2 the next ones, and its rows-by-page field (its tooltip in words, its caption's) changed
   * to 3 shows 3 rows a page (the field posted with its change, lySelectBarTemplate.vm); no error in the console.
   */
  @Test
  void aUserPagesATableOfTheirOwnAndChangesItsRowsByPage() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      // the application is made by the first session's request
      LyApplication shop = LyApplication.getApplication("shop");
      LyClassInfo customer = shop.getClassInfo("customer");
      if (shop.getAction("shop_customers_paged") == null) {
        java.util.Hashtable<String, Object> parameters = new java.util.Hashtable<>();
        parameters.put("_viewLimit", "2");
        new LyAction("shop_customers_paged", shop.getAction(LyAction.ID_MULTI_PAGE_TABLE), customer, parameters);
        for (int i = 1; i <= 5; i++) {
          LyValueSet values = new LyValueSet(customer);
          values.addValue(customer.getFieldInfo("customer_id"), 130 + i);
          values.addValue(customer.getFieldInfo("customer_name"), "Page" + i);
          new LyObject(customer, values).create();
        }
      }
      browser.get(root + "/invoke.htm?_action=shop_customers_paged");
      // the rows of that table (the page drawn again after a page's click is the home page, the table over the frame's)
      By rows = By.xpath("//table[@class='mainTable'][starts-with(@data-table, 'shop_customers_paged')]/tbody/tr");
      assertTrue(Chromium.waitFor(() -> browser.findElements(rows).size() == 2), browser.getPageSource());
      String first = browser.findElements(rows).get(0).getText();
      browser.findElement(By.xpath("//span[@class='lySelectItem'][.='2']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector(".lySelectedItem")).getText().equals("2")
          && browser.findElements(rows).size() == 2 && !browser.findElements(rows).get(0).getText().equals(first)));
      WebElement field = browser.findElement(By.cssSelector(".lySelectBar input[type='text']"));
      assertEquals("Rows per page", field.getAttribute("title"));
      field.sendKeys(org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "a"), "3", org.openqa.selenium.Keys.ENTER);
      assertTrue(Chromium.waitFor(() -> browser.findElements(rows).size() == 3
          && browser.findElement(By.cssSelector(".lySelectedItem")).getText().equals("1")), browser.getPageSource());
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Send a mail with no customer selected opens its form (no subject made of the
   * customers); no error in the console.
   */
  @Test
  void aUserOpensTheMailFormWithNoCustomerSelected() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      menu(browser, "Actions", "Send a mail");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyDialog'][div[@class='lyDialogTitle'][.='Send a mail']]"
          + "//button[@value='_validate']")).isDisplayed()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Thank a customer, the name and the signature typed in its form, thanks each customer
   * by that name with that signature (the fields posted with Validate are the service's inputs); no error in the console.
   */
  @Test
  void aUserThanksTwoCustomersByNameAndSignature() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      for (String[] thanks : new String[][] {{"Ada", "The shop"}, {"Bob", "Eve"}}) {
        menu(browser, "Actions", "Thank a customer");
        assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("example.ShopThanksService.name")).isDisplayed()));
        type(browser, "example.ShopThanksService.name", thanks[0]);
        type(browser, "example.ShopThanksService.signature", thanks[1]);
        browser.findElement(By.xpath("//div[@class='lyDialog']//button[@value='_validate']")).click();
        assertEquals("Thank you, " + thanks[0] + "! " + thanks[1], String.valueOf(Chromium.accept(browser)).trim());
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("example.ShopThanksService.name")).isEmpty()));
      }
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user of the example's model with the customers' name a rich text (StrutsClientTest.RichNameModel):
   * a name of two paragraphs (Enter breaks the line, as in the Struts client's editor), bold and italic, typed in the
   * editor and stored by Validate, is given back to the editor as it was stored (no line break added where CKEditor's text
   * had a new line): reopened by Modify and stored three times, it keeps its two paragraphs, in the editor and in the
   * table's cell; no error in the console.
   */
  @Test
  void aUserSavesARichTextOfTwoParagraphsThreeTimes() throws Exception {
    client.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    LyApplication shop = LyApplication.getApplication("shop");
    new StrutsClientTest.RichNameModel(leon.info.LyTextFieldInfo.Type.RICH).load(shop);
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      String editor = "var area = document.querySelector('textarea.lyRichText'); var editor = area && window.CKEDITOR"
          + " && CKEDITOR.instances[area.id]; ";
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).isDisplayed()));
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).click();
      assertTrue(Chromium.waitFor(() -> "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
      type(browser, "customer..customer_id", "91");
      type(browser, "customer..customer_since", "01/02/2020");
      browser.switchTo().frame(browser.findElement(By.cssSelector("iframe.cke_wysiwyg_frame")));
      browser.findElement(By.tagName("body")).click();
      browser.findElement(By.tagName("body")).sendKeys("Rich ", org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "b"), "Bob",
          org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "b"), org.openqa.selenium.Keys.ENTER,
          org.openqa.selenium.Keys.chord(org.openqa.selenium.Keys.CONTROL, "i"), "and Co");
      browser.switchTo().defaultContent();
      String typed = (String) browser.executeScript(editor + "return editor.getData();");
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      By cell = By.xpath("//tr[@onclick][td[normalize-space()='91']]/td[strong]");
      assertTrue(Chromium.waitFor(() -> browser.findElements(cell).size() == 1));
      for (int i = 0; i < 3; i++) {
        browser.findElement(cell).click();
        Thread.sleep(500);
        browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_set']")).click();
        assertTrue(Chromium.waitFor(() -> "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
        assertEquals(typed, browser.executeScript(editor + "return editor.getData();"));
        browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && browser.findElements(cell).size() == 1));
      }
      WebElement name = browser.findElement(cell);
      assertEquals(1, name.findElements(By.tagName("br")).size(), name.getAttribute("innerHTML"));
      assertEquals("Bob", name.findElement(By.tagName("strong")).getText());
      assertEquals("and Co", name.findElement(By.tagName("em")).getText());
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
      new StrutsClientTest.RichNameModel(leon.info.LyTextFieldInfo.Type.STANDARD).load(shop);
    }
  }

  /**
   * In Chromium, as a user of the example's model with the customers' name a rich text (StrutsClientTest.RichNameModel):
   * a name of two paragraphs pasted (copied from the page with Ctrl+C, pasted in the editor with Ctrl+V), and a name of
   * two lines typed then made a bulleted list (the editor's tool), stored by Validate, reopened by Modify and stored three
   * times, are given back to the editor as they were stored, and the table's cells show no line break (before, CKEditor's
   * text had a new line around each block, which the engine gave back as <br/>: an empty line added at each save); each
   * customer then deleted; no error in the console.
   */
  @Test
  void aUserSavesPastedParagraphsAndAListThreeTimes() throws Exception {
    client.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    LyApplication shop = LyApplication.getApplication("shop");
    new StrutsClientTest.RichNameModel(leon.info.LyTextFieldInfo.Type.RICH).load(shop);
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      String editor = "var area = document.querySelector('textarea.lyRichText'); var editor = area && window.CKEDITOR"
          + " && CKEDITOR.instances[area.id]; ";
      // the paragraphs the user copies, in the page
      browser.executeScript("var copied = document.createElement('div'); copied.id = 'copied'; copied.contentEditable = 'true';"
          + " copied.innerHTML = '<p>First paragraph</p><p>Second paragraph</p>'; document.body.appendChild(copied);");
      browser.findElement(By.id("copied")).click();
      browser.findElement(By.id("copied")).sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.chord(Keys.CONTROL, "c"));
      for (String id : new String[] {"92", "93"}) {
        assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).isDisplayed()));
        browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).click();
        assertTrue(Chromium.waitFor(() -> "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
        type(browser, "customer..customer_id", id);
        type(browser, "customer..customer_since", "01/02/2020");
        // the name the creation form shows (the first customer's) emptied
        browser.switchTo().frame(browser.findElement(By.cssSelector("iframe.cke_wysiwyg_frame")));
        browser.findElement(By.tagName("body")).click();
        browser.findElement(By.tagName("body")).sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.DELETE);
        if (id.equals("92")) {
          browser.findElement(By.tagName("body")).sendKeys(Keys.chord(Keys.CONTROL, "v"));
          browser.switchTo().defaultContent();
        } else {
          // two lines typed, selected, made a bulleted list
          browser.findElement(By.tagName("body")).sendKeys("Apples", Keys.ENTER, "Pears", Keys.chord(Keys.CONTROL, "a"));
          browser.switchTo().defaultContent();
          browser.findElement(By.cssSelector("a.cke_button__bulletedlist")).click();
        }
        String typed = (String) browser.executeScript(editor + "return editor.getData();");
        assertTrue(typed.matches(id.equals("92") ? "<p>First paragraph</p>\\s*<p>Second paragraph</p>\\s*" : "<ul>\\s*<li>Apples</li>\\s*<li>Pears</li>\\s*</ul>\\s*"), typed);
        browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
        By cell = By.xpath("//tr[@onclick][td[normalize-space()='" + id + "']]/td[2]");
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && browser.findElements(cell).size() == 1));
        for (int i = 0; i < 3; i++) {
          browser.findElement(cell).click();
          Thread.sleep(500);
          browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_set']")).click();
          assertTrue(Chromium.waitFor(() -> "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
          assertEquals(typed, browser.executeScript(editor + "return editor.getData();"));
          browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
          assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && browser.findElements(cell).size() == 1));
        }
        WebElement name = browser.findElement(cell);
        assertEquals(0, name.findElements(By.tagName("br")).size(), name.getAttribute("innerHTML"));
        assertEquals(2, name.findElements(By.tagName(id.equals("92") ? "p" : "li")).size(), name.getAttribute("innerHTML"));
        // deleted (the other tests' tables sort the names as they read them)
        name.click();
        Thread.sleep(500);
        browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_delete']")).click();
        assertEquals("Delete : " + id, Chromium.accept(browser));
        assertTrue(Chromium.waitFor(() -> browser.findElements(cell).isEmpty()));
      }
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
      new StrutsClientTest.RichNameModel(leon.info.LyTextFieldInfo.Type.STANDARD).load(shop);
    }
  }

  /**
   * In Chromium, as a user of the example's model with the customers' name a rich text (StrutsClientTest.RichNameModel):
   * Create with a customer selected, its name emptied in the editor (Ctrl+A, then Backspace), Validate shows "customer_name
   * is mandatory." once (before, the answer of the check that the editor's blur posts after Validate wrote the message
   * again, not yet answered, which the page showed a second time, as a question), the form kept; no error in the console.
   */
  @Test
  void aUserEmptiesARichTextNameAndReadsItsMessageOnce() throws Exception {
    client.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    LyApplication shop = LyApplication.getApplication("shop");
    new StrutsClientTest.RichNameModel(leon.info.LyTextFieldInfo.Type.RICH).load(shop);
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      String editor = "var area = document.querySelector('textarea.lyRichText'); var editor = area && window.CKEDITOR"
          + " && CKEDITOR.instances[area.id]; ";
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).isDisplayed()));
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).click();
      assertTrue(Chromium.waitFor(() -> "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
      type(browser, "customer..customer_id", "95");
      type(browser, "customer..customer_since", "01/02/2020");
      browser.switchTo().frame(browser.findElement(By.cssSelector("iframe.cke_wysiwyg_frame")));
      browser.findElement(By.tagName("body")).click();
      browser.findElement(By.tagName("body")).sendKeys("Rex");
      browser.switchTo().defaultContent();
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && row(browser, "Rex") != null));
      row(browser, "Rex").click();
      Thread.sleep(500);
      // Create (the selected customer's name in the editor), its name emptied, Validate, with 300 ms of latency: the
      // check that the editor's blur posts after Validate is answered before the message is
      browser.executeCdpCommand("Network.enable", java.util.Map.of());
      browser.executeCdpCommand("Network.emulateNetworkConditions", java.util.Map.of("offline", false, "latency", 300,
          "downloadThroughput", -1, "uploadThroughput", -1));
      browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).click();
      assertTrue(Chromium.waitFor(() -> "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
      type(browser, "customer..customer_id", "96");
      browser.switchTo().frame(browser.findElement(By.cssSelector("iframe.cke_wysiwyg_frame")));
      browser.findElement(By.tagName("body")).click();
      browser.findElement(By.tagName("body")).sendKeys(Keys.chord(Keys.CONTROL, "a"));
      browser.findElement(By.tagName("body")).sendKeys(Keys.BACK_SPACE);
      browser.switchTo().defaultContent();
      browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
      assertEquals("customer_name is mandatory.", Chromium.accept(browser));
      assertNull(Chromium.accept(browser), "the message is shown once");
      assertTrue(Chromium.waitFor(() -> "96".equals(browser.findElement(By.name("customer..customer_id")).getAttribute("value"))
          && "ready".equals(browser.executeScript(editor + "return editor && editor.status;"))));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
      new StrutsClientTest.RichNameModel(leon.info.LyTextFieldInfo.Type.STANDARD).load(shop);
    }
  }

  /**
   * In Chromium, as a user: a click on a row, then a Ctrl+click on another, selects both (drawn selected once the page is
   * shown again), and Actions > Thank the customers thanks each of them, then shows the table and its menu at once (the service
   * run with no form of its own: the page draws no view that its controller did not show); no error in the console.
   */
  @Test
  void aUserAddsARowToTheSelectionWithCtrl() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "63", "Ann", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Ann") != null));
      create(browser, "64", "Ben", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Ben") != null));
      row(browser, "Ann").click();
      Thread.sleep(500);
      new Actions(browser).keyDown(org.openqa.selenium.Keys.CONTROL).click(row(browser, "Ben")).keyUp(org.openqa.selenium.Keys.CONTROL).perform();
      Thread.sleep(500);
      browser.navigate().refresh();
      assertTrue(Chromium.waitFor(() -> "selectedRow".equals(row(browser, "Ann").getAttribute("class"))
          && "selectedRow".equals(row(browser, "Ben").getAttribute("class"))));
      menu(browser, "Actions", "Thank the customers");
      java.util.List<String> messages = new java.util.ArrayList<>();
      for (int i = 0; i < 2; i++) {
        messages.add(String.valueOf(Chromium.accept(browser)).trim());
      }
      messages.sort(null);
      assertEquals(java.util.List.of("Thank you, Ann! The shop", "Thank you, Ben! The shop"), messages);
      // then the table and its menu bar at once, also once the page is opened again (not the service's form, never shown)
      for (int i = 0; i < 2; i++) {
        assertTrue(Chromium.waitFor(() -> browser.findElements(By.className("lyDialog")).isEmpty() && row(browser, "Ann").isDisplayed()
            && browser.findElement(By.xpath("//span[@class='lyMenuLabel'][.='Actions']")).isDisplayed()), browser.getPageSource());
        browser.get(root + "/home.htm");
      }
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Customers (tree) shows the customers as a tree (tree/lyTreeTemplate.vm), a click on
   * a customer's sign shows its orders below it and a second one hides them (the answer's ajax/tree/setOpen.vm), a click on
   * its label selects it (setSelected.vm); a row's Cross references > order shows the customer beside its orders (the
   * panes of the xref's splitter, splitter/lySplitterTemplate.vm); Actions > Customers (complex table) the customer with
   * its order's cells; no error in the console.
   */
  @Test
  void aUserOpensTheTreeOfTheCustomersAndACustomersCrossReferences() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "81", "Kim", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Kim") != null));
      menu(browser, "Orders", "New order");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("order..order_id")).isDisplayed()));
      type(browser, "order..order_id", "82");
      type(browser, "order..order_date", "03/02/2020");
      type(browser, "order..order_amount", "10");
      browser.findElement(By.xpath("//select[@name='order..order_customer']/option[.='81']")).click();
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("order..order_id")).isEmpty()));

      // Actions > Customers (complex table): each customer's row with the cells of its orders
      menu(browser, "Actions", "Customers (complex table)");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyDialog']//tr[td[normalize-space()='Kim']]"))
          .getText().matches("(?s).*82\\s+03/02/2020\\s+10.*")));
      browser.findElement(By.xpath("//div[@class='lyDialog'][@title='Customers (complex table)']//button[.='Close']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.xpath("//div[@class='lyDialog'][@title='Customers (complex table)']")).isEmpty()));

      menu(browser, "Actions", "Customers (tree)");
      By kim = By.xpath("//div[@class='lyTree']//li[span/span[.='81']]");
      By order = By.xpath("//div[@class='lyTree']//li[span/span[.='81']]/ul/li[span/span[.='82']]");
      assertTrue(Chromium.waitFor(() -> browser.findElement(kim).isDisplayed()));
      assertTrue(!browser.findElement(order).isDisplayed());
      browser.findElement(kim).findElement(By.className("lyTreeSign")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(order).isDisplayed()));
      browser.findElement(kim).findElement(By.className("lyTreeSign")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElement(order).isDisplayed()));
      browser.findElement(kim).findElement(By.className("lyTreeText")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElement(kim).findElement(By.className("lyTreeLabel")).getAttribute("class").contains("lySelectedNode")));
      assertEquals(java.util.List.of(), Chromium.errors(browser));

      browser.get(root + "/home.htm");
      new Actions(browser).contextClick(row(browser, "Kim")).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyPopupMenu']//span[.='Cross references']")).isDisplayed()));
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyMenu'][span[.='Cross references']]")).click();
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyItem'][.='order']")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//div[@class='lySplitter lyHorizontal']"
          + "[div[@class='lyPane'][1]//td[.='81']][div[@class='lyPane'][2]//tr[td[.='82']]]")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));

    } finally {
      browser.quit();
    }
  }

  /**
   * In Chromium, as a user: Actions > Customers (tree), a right click on a customer's label selects it and shows its popup
   * menu, whose Cross references > order shows its order.
   */
  @Test
  void aUserOpensTheOrdersOfACustomerFromItsTreeNodesPopupMenu() throws Exception {
    ChromeDriver browser = Chromium.start();
    try {
      browser.get(root + "/home.htm");
      create(browser, "86", "Quin", "01/02/2020");
      assertTrue(Chromium.waitFor(() -> row(browser, "Quin") != null));
      menu(browser, "Orders", "New order");
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("order..order_id")).isDisplayed()));
      type(browser, "order..order_id", "86");
      type(browser, "order..order_date", "05/06/2020");
      type(browser, "order..order_amount", "10");
      browser.findElement(By.xpath("//select[@name='order..order_customer']/option[.='86']")).click();
      browser.findElement(By.cssSelector(".lyDialog button.lyCommand[value='_validate']")).click();
      assertTrue(Chromium.waitFor(() -> browser.findElements(By.name("order..order_id")).isEmpty()));
      menu(browser, "Actions", "Customers (tree)");
      By label = By.xpath("//div[@class='lyTree']//li[span/span[.='86']]/span[contains(@class, 'lyTreeLabel')]");
      assertTrue(Chromium.waitFor(() -> browser.findElement(label).isDisplayed()));
      new Actions(browser).contextClick(browser.findElement(label)).perform();
      assertTrue(Chromium.waitFor(() -> browser.findElement(By.xpath("//div[@class='lyPopupMenu']//span[.='Cross references']")).isDisplayed()));
      assertTrue(browser.findElement(label).getAttribute("class").contains("lySelectedNode"));
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyMenu'][span[.='Cross references']]")).click();
      browser.findElement(By.xpath("//div[@class='lyPopupMenu']//div[@class='lyItem'][.='order']")).click();
      assertTrue(Chromium.waitFor(() -> !browser.findElements(By.xpath("//div[@class='lySplitter lyHorizontal']"
          + "[div[@class='lyPane'][1]//td[.='86']][div[@class='lyPane'][2]//tr[td[.='05/06/2020']]]")).isEmpty()));
      assertEquals(java.util.List.of(), Chromium.errors(browser));
    } finally {
      browser.quit();
    }
  }

  /** The name of the customer whose row is selected, "" if none. */
  static String selected(ChromeDriver browser) {
    java.util.List<WebElement> rows = browser.findElements(By.xpath("//table[@class='mainTable']//tr[@class='selectedRow']/td[2]"));
    return rows.isEmpty() ? "" : rows.get(0).getText();
  }

  /** Chooses the item of a menu of the frame's menu bar, in its submenu if any (the item's label containing the given one). */
  static void menu(ChromeDriver browser, String menu, String submenu, String item) {
    browser.findElement(By.xpath("//span[@class='lyMenuLabel'][.='" + menu + "']")).click();
    if (submenu != null) {
      browser.findElement(By.xpath("//span[@class='lyMenu'][span[.='" + menu + "']]//div[@class='lyMenu'][span[.='" + submenu + "']]")).click();
    }
    browser.findElement(By.xpath("//span[@class='lyMenu'][span[.='" + menu + "']]//div[@class='lyItem'][contains(., '" + item + "')]")).click();
  }

  /**
   * The URL of the window that a click on the element opens (a file downloaded, that Chromium shows in no page): the
   * page's window.open records it in the tab's session storage, which the reload of the page keeps.
   */
  static String opened(ChromeDriver browser, By element) throws InterruptedException {
    browser.executeScript("sessionStorage.removeItem('opened'); window.open = function (url) { sessionStorage.setItem('opened', url); };");
    browser.findElement(element).click();
    assertTrue(Chromium.waitFor(() -> browser.executeScript("return sessionStorage.getItem('opened');") != null));
    return (String) browser.executeScript("return sessionStorage.getItem('opened');");
  }

  /** The body of the page, with the cookie. */
  static String page(String url, String cookie) {
    try {
      HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
      return HttpClient.newHttpClient().send(cookie.isEmpty() ? request.build() : request.header("Cookie", cookie).build(),
          HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1)).body();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Chooses the item of the menu of the frame's menu bar. */
  static void menu(ChromeDriver browser, String menu, String item) throws InterruptedException {
    // the menu bar of the page of the moment (an answer that closes the dialogs may draw the page again)
    By label = By.xpath("//span[@class='lyMenuLabel'][.='" + menu + "']");
    assertTrue(Chromium.waitFor(() -> {
      browser.findElement(label).click();
      browser.findElement(By.xpath("//span[@class='lyMenu'][span[.='" + menu + "']]//div[@class='lyItem'][.='" + item + "']")).click();
      return true;
    }));
  }

  /** The bar of the order of the Gantt chart. */
  static WebElement bar(ChromeDriver browser, String order) {
    return browser.findElement(By.xpath("//div[@class='lyInterval'][.='" + order + "']"));
  }

  static WebElement row(ChromeDriver browser, String name) {
    return browser.findElement(By.xpath("//tr[@onclick][td[normalize-space()='" + name + "']]"));
  }

  static void type(ChromeDriver browser, String name, String text) {
    WebElement field = browser.findElement(By.name(name));
    field.clear();
    field.sendKeys(text);
  }

  static void create(ChromeDriver browser, String id, String name, String date) throws Exception {
    assertTrue(Chromium.waitFor(() -> browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).isDisplayed()));
    browser.findElement(By.cssSelector("button.lyTool[value='shop_customer_create']")).click();
    assertTrue(Chromium.waitFor(() -> browser.findElement(By.name("customer..customer_id")).isDisplayed()));
    type(browser, "customer..customer_id", id);
    type(browser, "customer..customer_name", name);
    type(browser, "customer..customer_since", date);
    browser.findElement(By.cssSelector("button.lyCommand[value='_validate']")).click();
  }

  @Test
  void showsTheHomePageWithTheTableOfCustomersAndLogsIn() throws Exception {
    HttpResponse<String> home = client.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, home.statusCode());
    assertEquals("text/html;charset=utf-8", home.headers().firstValue("Content-Type").orElse(null));
    assertTrue(home.body().contains("onclick=\"lySort(this, 1)\">customer_name</td>"), home.body());

    HttpResponse<String> login = client.send(HttpRequest.newBuilder(URI.create(root + "/login.htm")).build(), HttpResponse.BodyHandlers.ofString());
    assertTrue(login.body().contains("window.location.href = '" + root + "/home.htm';"), login.body());
  }

  @Test
  void opensTheInvocationWithNoQueryStringAndGetsTheHomePage() throws Exception {
    // from a new HTTP session, the invocation is forwarded to the home page, which shows the table of customers
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    String home = own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.htm")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(home.contains("onclick=\"lySort(this, 1)\">customer_name</td>"), home);
  }

  @Test
  void opensTheCreationFormOfTheClassOfTheHomeTable() throws Exception {
    // in its own HTTP session, so that the form does not become the main view of the other tests; the invocation is the
    // session's first request (redirected once the session is made)
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
    // the creation action takes its class from the table of the home page, on the popup view stack
    String form = own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.htm?_action=_create")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(form.contains("<div class=\"lyArea\" id=\"_create\">"), form);
    assertTrue(form.contains("name=\"customer..customer_name\""), form);
    // its validation, posted with the fields of the form, adds the customer to the table (of a new session's home)
    own.send(HttpRequest.newBuilder(URI.create(root + "/command.htm")).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("_controller=_create&_source=_validate&customer..customer_id=7&customer..customer_name=Grace"
            + "&customer..customer_category=customer_category.retail&customer..customer_since=01/02/2020"
            + "&customer..customer_since_date=01/02/2020")).build(), HttpResponse.BodyHandlers.ofString());
    // and closes the form: the session's home shows the table again
    String after = own.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(after.contains("<div class=\"lyArea\" id=\"shop_customers_customer\">") && !after.contains("id=\"_create\""), after);
    String home = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(Pattern.compile("<td class=\"RE\" id=\"[^\"]*\">Grace</td>").matcher(home).find(), home);
  }

  @Test
  void dragsAnOrderOfTheGanttToOtherDates() throws Exception {
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    // the Gantt of the orders shows those of the customers of the home table
    own.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    LyClassInfo customer = LyApplication.getApplication("shop").getClassInfo("customer");
    LyValueSet values = new LyValueSet(customer);
    values.addValue(customer.getFieldInfo("customer_id"), 8);
    values.addValue(customer.getFieldInfo("customer_name"), "Ada");
    LyObject ada = new LyObject(customer, values);
    ada.create();
    LyClassInfo order = LyApplication.getApplication("shop").getClassInfo("order");
    values = new LyValueSet(order);
    values.addValue(order.getFieldInfo("order_id"), 1);
    values.addValue(order.getFieldInfo("order_date"), new GregorianCalendar(2020, Calendar.MARCH, 2).getTime());
    values.addValue(order.getFieldInfo("order_customer"), ada);
    LyObject ordered = new LyObject(order, values);
    ordered.create();
    String gantt = own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.htm?_action=shop_orders_gantt")).build(),
        HttpResponse.BodyHandlers.ofString()).body();
    Matcher bar = Pattern.compile("data-controller=\"([^\"]+)\".*<div class=\"lyInterval\" id=\"([^\"]+)\" data-begin=\"([0-9.]+)\"",
        Pattern.DOTALL).matcher(gantt);
    assertTrue(bar.find(), gantt);
    // its bar dropped two steps (days) later
    own.send(HttpRequest.newBuilder(URI.create(root + "/gantt.htm")).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("_controller=" + bar.group(1) + "&_value=" + URLEncoder.encode(bar.group(2), StandardCharsets.UTF_8)
            + "&_beginPos=" + (Float.parseFloat(bar.group(3)) + 2))).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(new GregorianCalendar(2020, Calendar.MARCH, 4).getTime(), ordered.getValue(order.getFieldInfo("order_date")));
  }

  @Test
  void answersAFailingRequestWithTheErrorPage() throws Exception {
    // a command with no controller from a new HTTP session fails in the controller
    HttpResponse<String> error = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/command.htm"))
        .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
    assertTrue(error.body().contains("<h1>The request failed</h1>"), error.body());
  }
}
