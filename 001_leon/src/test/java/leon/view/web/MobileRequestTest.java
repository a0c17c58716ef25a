package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import leon.app.LyApplication;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Job: a request (POST or GET) with the MOBILE parameter, decoded by LyMobileDecodeRequest for each servlet, is
 * answered by the mobile view manager with the first view (the table of customers) in JSON: each row
 * with its object's values, each tool with its text, read by a JSON parser.
 */
class MobileRequestTest {
  @ParameterizedTest
  @CsvSource({"struts, /home.do", "jquery, /home.htm"})
  void answersAMobileRequestWithTheFirstView(String kind, String path) throws Exception {
    Server server = WebServer.start(kind, 0);
    try {
      String root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
      String ext = path.substring(path.lastIndexOf('.'));
      // two customers stored through the creation form's command (the session of each is its own)
      for (String[] customer : new String[][] {{"1", "Ada", "01/02/2020"}, {"2", "Bob", "03/04/2021"}}) {
        HttpClient own = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
        own.send(HttpRequest.newBuilder(URI.create(root + "/invoke" + ext + "?_action=_create&_redirect=done")).build(),
            HttpResponse.BodyHandlers.ofString());
        own.send(HttpRequest.newBuilder(URI.create(root + "/command" + ext)).header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("_controller=_create&_source=_validate&customer..customer_id=" + customer[0]
                + "&customer..customer_name=" + customer[1] + "&customer..customer_category=customer_category.retail"
                + "&customer..customer_since=" + customer[2] + "&customer..customer_since_date=" + customer[2])).build(),
            HttpResponse.BodyHandlers.ofString());
      }
      HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
      HttpResponse<String> answer = client.send(HttpRequest.newBuilder(URI.create(root + path))
          .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("_mobile=true")).build(),
          HttpResponse.BodyHandlers.ofString());
      assertEquals(200, answer.statusCode());
      assertTrue(answer.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
      assertTrue(answer.body().contains("{\"TABLE\": [\n{\"id\": \"shop_customers_customer_table\"}"), answer.body());
      JsonNode frame = new ObjectMapper().readTree(answer.body());
      List<String> rows = new ArrayList<>();
      for (JsonNode row : frame.findValues("ROW")) {
        // a row's cells hold its object's values, its tooltip the object's name (not the literal's marker $$)
        List<String> labels = new ArrayList<>();
        for (JsonNode cell : row.findValues("CELL")) {
          labels.add(cell.findPath("label").asText());
        }
        rows.add(row.findPath("tooltip").asText() + " " + labels);
      }
      assertEquals(2, rows.size(), answer.body());
      // the tools carry their texts (the filter's New..., Modify..., Active), not the keys of the bundle
      List<String> tooltips = new ArrayList<>();
      for (JsonNode tool : frame.findValues("TOOL")) {
        tooltips.addAll(tool.findValuesAsText("tooltip"));
      }
      assertTrue(!tooltips.isEmpty() && tooltips.stream().noneMatch(t -> t.matches("(?s).*\\bLY_[A-Z_]+.*")), tooltips.toString());
      assertTrue(rows.get(0).startsWith("1 ") && rows.get(0).contains("Ada, 01/02/2020"), rows.toString());
      assertTrue(rows.get(1).startsWith("2 ") && rows.get(1).contains("Bob, 03/04/2021"), rows.toString());
      // a GET with the parameter is answered the same
      HttpResponse<String> get = client.send(HttpRequest.newBuilder(URI.create(root + path + "?_mobile=true")).build(), HttpResponse.BodyHandlers.ofString());
      assertTrue(get.headers().firstValue("Content-Type").orElse("").startsWith("application/json"), get.body());
      assertEquals(2, new ObjectMapper().readTree(get.body()).findValues("ROW").size(), get.body());
    } finally {
      server.stop();
      LyApplication.closeAll();
    }
  }

  @Test
  void givesARowTheIdOfItsObject() throws Exception {
    Server server = WebServer.start("jquery", 0);
    try {
      String root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
      HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
      client.send(HttpRequest.newBuilder(URI.create(root + "/invoke.htm?_action=_create&_redirect=done")).build(), HttpResponse.BodyHandlers.ofString());
      client.send(HttpRequest.newBuilder(URI.create(root + "/command.htm")).header("Content-Type", "application/x-www-form-urlencoded")
          .POST(HttpRequest.BodyPublishers.ofString("_controller=_create&_source=_validate&customer..customer_id=7&customer..customer_name=Ann"
              + "&customer..customer_category=customer_category.retail&customer..customer_since=01/02/2020&customer..customer_since_date=01/02/2020")).build(),
          HttpResponse.BodyHandlers.ofString());
      String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/home.htm?_mobile=true")).build(), HttpResponse.BodyHandlers.ofString()).body();
      // the id that a selection sends back is the object's own (class\key), its backslash written once
      assertEquals("customer\\7", new ObjectMapper().readTree(body).findValue("ROW").findPath("id").asText(), body);
    } finally {
      server.stop();
      LyApplication.closeAll();
    }
  }
}
