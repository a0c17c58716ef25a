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
 * Job: the jQuery client (LyJQServlet on *.htm) serves the example application over HTTP.
 */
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

  @Test
  void showsTheHomePageWithTheTableOfCustomersAndLogsIn() throws Exception {
    HttpResponse<String> home = client.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, home.statusCode());
    assertTrue(home.body().contains("<td class=\"sortableheader\">customer_name</td>"), home.body());

    HttpResponse<String> login = client.send(HttpRequest.newBuilder(URI.create(root + "/login.htm")).build(), HttpResponse.BodyHandlers.ofString());
    assertTrue(login.body().contains("window.location.href = '" + root + "/home.htm';"), login.body());
  }

  @Test
  void opensTheCreationFormOfTheClassOfTheHomeTable() throws Exception {
    // in its own HTTP session, so that the form does not become the main view of the other tests
    HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    own.send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString());
    // the creation action takes its class from the table of the home page, on the popup view stack
    String form = own.send(HttpRequest.newBuilder(URI.create(root + "/invoke.htm?_action=_create")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(form.contains("<div class=\"lyArea\" id=\"_create\">"), form);
    assertTrue(form.contains("name=\"customer..customer_name\""), form);
    // its validation, posted with the fields of the form, adds the customer to the table (of a new session's home)
    own.send(HttpRequest.newBuilder(URI.create(root + "/command.htm")).header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString("_controller=_create&_source=_validate&customer..customer_id=7&customer..customer_name=Grace"
            + "&customer..customer_category=customer_category.retail&customer..customer_since=01/02/2020"
            + "&customer..customer_since_date=01/02/2020")).build(), HttpResponse.BodyHandlers.ofString());
    String home = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(), HttpResponse.BodyHandlers.ofString()).body();
    assertTrue(home.contains("<td class=\"RE\">Grace</td>"), home);
  }

  @Test
  void answersAFailingRequestWithTheErrorPage() throws Exception {
    // an invocation with no action from a new HTTP session fails in the controller
    HttpResponse<String> error = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/invoke.htm")).build(),
        HttpResponse.BodyHandlers.ofString());
    assertTrue(error.body().contains("<h1>The request failed</h1>"), error.body());
  }
}
