package leon.view.web;

import java.net.URL;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves the example application's web client in an embedded Jetty, on 127.0.0.1, under /shop: the
 * web application of the classpath folder "webapp/KIND", over the folder "webapp" that holds the
 * scripts and images common to all kinds (under leon/). The kind jmx is the jquery one with the
 * descriptor WEB-INF/web-jmx.xml over its web.xml. The kind portlet serves the portlet application under /shop
 * and Apache Pluto's portal under /pluto (the web application "pluto" of the classpath, unpacked from its war by
 * the build), whose page Shop shows the portlet; Pluto's libraries shared by the portal and the portlet are on the
 * classpath, the portal's login is pluto / pluto.
 * <p>
 * Arguments: the kind (struts, jquery, jmx, portlet) and the port (0 for any free one).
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
    if ("portlet".equals(kind)) {
      // the portal's container calls the portlet through the invoker servlet of its application
      ServletHolder invoker = context.addServlet("org.apache.pluto.container.driver.PortletServlet", "/PlutoInvoker/shop");
      invoker.setInitParameter("portlet-name", "shop");
      invoker.setInitOrder(1);
      // the portlet's edit mode (configuration.jsp) takes its portlet tags from pluto-taglib, a jar of the classpath
      context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/pluto-taglib-[^/]*\\.jar$");
      WebAppContext portal = new WebAppContext();
      portal.setContextPath("/pluto");
      portal.setBaseResource(Resource.newResource(WebServer.class.getClassLoader().getResource("pluto")));
      portal.setThrowUnavailableOnStartupException(true);
      // the portal runs on its own Spring (WEB-INF/lib), not on the engine's of the classpath
      portal.addServerClass("org.springframework.");
      UserStore users = new UserStore();
      users.addUser("pluto", new org.eclipse.jetty.util.security.Password("pluto"), new String[] {"pluto"});
      HashLoginService login = new HashLoginService("pluto");
      login.setUserStore(users);
      portal.getSecurityHandler().setLoginService(login);
      for (WebAppContext jsp : new WebAppContext[] {context, portal}) {
        jsp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        jsp.addBean(new ServletContextHandler.Initializer(jsp, new JettyJasperInitializer()), true);
        // the portlet's session is the one its own requests (event.htm...) find: one session cookie for both
        jsp.getSessionHandler().getSessionCookieConfig().setPath("/");
      }
      // the portal first, so that the portlet application registers with its container as it starts
      server.setHandler(new ContextHandlerCollection(portal, context));
    }
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    Server server = start(args.length > 0 ? args[0] : "struts", args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    System.out.println("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop/");
    server.join();
  }
}
