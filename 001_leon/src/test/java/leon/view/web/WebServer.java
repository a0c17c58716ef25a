package leon.view.web;

import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves the example application's web client in an embedded Jetty, on 127.0.0.1, under /shop: the
 * web application of the classpath folder "webapp/KIND", over the folder "webapp" that holds the
 * scripts and images common to all kinds (under leon/). The kind jmx is the jquery one with the
 * descriptor WEB-INF/web-jmx.xml over its web.xml.
 * <p>
 * Arguments: the kind (struts, jquery, jmx) and the port (0 for any free one).
 */
public final class WebServer {
  private WebServer() {
  }

  public static Server start(String kind, int port) throws Exception {
    URL base = WebServer.class.getClassLoader().getResource("webapp");
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    connector.setPort(port);
    server.addConnector(connector);
    WebAppContext context = new WebAppContext();
    context.setContextPath("/shop");
    String folder = base.toExternalForm() + "/" + ("jmx".equals(kind) ? "jquery" : kind);
    context.setBaseResource(new ResourceCollection(Resource.newResource(folder), Resource.newResource(base)));
    if ("jmx".equals(kind)) {
      context.addOverrideDescriptor(folder + "/WEB-INF/web-jmx.xml");
    }
    context.setParentLoaderPriority(true);
    context.setThrowUnavailableOnStartupException(true);
    server.setHandler(context);
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    Server server = start(args.length > 0 ? args[0] : "struts", args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    System.out.println("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop/");
    server.join();
  }
}
