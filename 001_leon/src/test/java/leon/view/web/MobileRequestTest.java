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
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Job: a request with the MOBILE parameter, decoded by LyMobileDecodeRequest for each servlet, is
 * answered by the mobile view manager with the first view (the table of customers) in JSON.
 */
class MobileRequestTest {
  @ParameterizedTest
  @CsvSource({"struts, /home.do", "jquery, /home.htm"})
  void answersAMobileRequestWithTheFirstView(String kind, String path) throws Exception {
    Server server = WebServer.start(kind, 0);
    try {
      String root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
      HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
      HttpResponse<String> answer = client.send(HttpRequest.newBuilder(URI.create(root + path))
          .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString("_mobile=true")).build(),
          HttpResponse.BodyHandlers.ofString());
      assertEquals(200, answer.statusCode());
      assertTrue(answer.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
      assertTrue(answer.body().contains("{\"TABLE\": [\n{\"id\": \"shop_customers_customer_table\"}"), answer.body());
    } finally {
      server.stop();
      LyApplication.closeAll();
    }
  }
}
