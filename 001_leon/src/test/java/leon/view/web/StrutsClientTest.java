package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import leon.app.LyApplication;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job: the Struts client (LyStrutsServlet on *.do) serves the example application over HTTP.
 */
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

  @Test
  void answersAFailingRequestWithTheErrorPage() throws Exception {
    // an invocation with no action from a new HTTP session fails in the action
    HttpResponse<String> error = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/invoke.do")).build(),
        HttpResponse.BodyHandlers.ofString());
    assertEquals(200, error.statusCode());
    assertTrue(error.body().contains("<h1>The request failed</h1>"), error.body());
  }
}
