/*
 * Starts the web server in its "jmx" setup, fetches the home page over HTTP and checks both that
 * the page holds the sortable customer_name column and that the engine's MBean is registered with
 * the platform MBean server; the finally block stops the server and closes the applications even
 * when an assertion fails.
 */
package leon.view.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.management.ObjectName;

import eu.w4.ae.jmx.JmxTools;
import leon.app.LyApplication;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

/**
 * Job: LyJQJmxServlet registers the engine's MBean and serves the jQuery client.
 */
class JmxServletTest {
  @Test
  void registersTheEngineMBeanAndServesTheJQueryClient() throws Exception {
    // Port 0 lets the system pick a free port; the next line reads the port actually bound from
    // the first connector.
    Server server = WebServer.start("jmx", 0);
    try {
      String root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop";
      HttpResponse<String> home = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(root + "/home.htm")).build(),
          HttpResponse.BodyHandlers.ofString());
      assertTrue(home.body().contains("onclick=\"lySort(this, 1)\">customer_name</td>"), home.body());
      assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(ObjectName.getInstance(JmxTools.OBJECT_NAME_APPLICATION_ENGINE)));
    } finally {
      server.stop();
      LyApplication.closeAll();
    }
  }
}
