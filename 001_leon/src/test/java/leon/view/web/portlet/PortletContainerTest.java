package leon.view.web.portlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import leon.app.LyApplication;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Job: the portlet of the example (WEB-INF/portlet.xml of webapp/portlet) renders the example's home in a portal
 * page. The JSR-286 container of Maven Central (Apache Pluto 2) runs as a portal web application of its own, not
 * embedded in a test, so the servlet /portal does the container's part: it creates and inits the portlet that
 * portlet.xml names, and renders it in view mode with the preferences portlet.xml gives; its portlet context is the
 * web application's, and its dispatcher includes the servlet path in the portal request, as a container does.
 * The objects of the portlet API answer only the calls the portlet makes.
 */
class PortletContainerTest {
  static Server server;

  /** The answers of one object of the portlet API, by method name. */
  interface Answers {
    Object answer(String method, Object[] args) throws Exception;
  }

  static <T> T of(Class<T> type, Answers answers) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> answers.answer(method.getName(), args)));
  }

  static Object unsupported(String method) {
    throw new UnsupportedOperationException(method);
  }

  /** The portal page, with the one portlet of the portlet application. */
  static class PortalServlet extends HttpServlet {
    GenericPortlet portlet;
    Map<String, String> preferences = new HashMap<>();
    /** The portal request and response being rendered, that the portlet's request dispatchers include in. */
    ThreadLocal<Object[]> current = new ThreadLocal<>();

    @Override
    public void init() throws ServletException {
      try {
        ServletContext servletContext = getServletContext();
        Document descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(servletContext.getResource("/WEB-INF/portlet.xml").toString());
        NodeList preferenceNodes = descriptor.getElementsByTagName("preference");
        for (int i = 0; i < preferenceNodes.getLength(); i++) {
          Element preference = (Element) preferenceNodes.item(i);
          preferences.put(text(preference, "name"), text(preference, "value"));
        }
        String title = text(descriptor.getDocumentElement(), "title");
        ResourceBundle bundle = new ListResourceBundle() {
          @Override
          protected Object[][] getContents() {
            return new Object[][] {{"javax.portlet.title", title}};
          }
        };
        PortletContext portletContext = of(PortletContext.class, (method, args) -> {
          switch (method) {
            case "getAttribute": return servletContext.getAttribute((String) args[0]);
            case "getRealPath": return servletContext.getRealPath((String) args[0]);
            case "getRequestDispatcher": return dispatcher(servletContext.getRequestDispatcher((String) args[0]));
            default: return unsupported(method);
          }
        });
        portlet = (GenericPortlet) Class.forName(text(descriptor.getDocumentElement(), "portlet-class"))
            .getDeclaredConstructor().newInstance();
        portlet.init(of(PortletConfig.class, (method, args) -> "getPortletContext".equals(method) ? portletContext
            : "getResourceBundle".equals(method) ? bundle : unsupported(method)));
      } catch (Exception e) {
        throw new ServletException(e);
      }
    }

    static String text(Element element, String tag) {
      return element.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    PortletRequestDispatcher dispatcher(RequestDispatcher servletDispatcher) {
      return servletDispatcher == null ? null : of(PortletRequestDispatcher.class, (method, args) -> {
        if (!"include".equals(method)) {
          return unsupported(method);
        }
        try {
          servletDispatcher.include((ServletRequest) current.get()[0], (ServletResponse) current.get()[1]);
        } catch (ServletException e) {
          throw new PortletException(e);
        }
        return null;
      });
    }

    /** Renders the portlet in view mode, in a normal window. */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      PortletPreferences portletPreferences = of(PortletPreferences.class, (method, args) -> "getValue".equals(method)
          ? preferences.getOrDefault(args[0], (String) args[1]) : unsupported(method));
      RenderRequest renderRequest = of(RenderRequest.class, (method, args) -> {
        switch (method) {
          case "getAttribute": return request.getAttribute((String) args[0]);
          case "setAttribute": request.setAttribute((String) args[0], args[1]); return null;
          case "getLocale": return request.getLocale();
          case "getUserPrincipal": return request.getUserPrincipal();
          case "getWindowState": return WindowState.NORMAL;
          case "getPortletMode": return PortletMode.VIEW;
          case "getPreferences": return portletPreferences;
          case "getResponseContentType": return "text/html";
          default: return unsupported(method);
        }
      });
      RenderResponse renderResponse = of(RenderResponse.class, (method, args) -> {
        switch (method) {
          case "getNamespace": return "shop_";
          case "setContentType": response.setContentType((String) args[0]); return null;
          case "setTitle": return null;
          default: return unsupported(method);
        }
      });
      current.set(new Object[] {request, response});
      try {
        portlet.render(renderRequest, renderResponse);
      } catch (PortletException e) {
        throw new ServletException(e);
      } finally {
        current.remove();
      }
    }
  }

  @BeforeAll
  static void start() throws Exception {
    URL base = PortletContainerTest.class.getClassLoader().getResource("webapp");
    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    WebAppContext context = new WebAppContext();
    context.setContextPath("/shop");
    context.setBaseResource(new ResourceCollection(Resource.newResource(base.toExternalForm() + "/portlet"),
        Resource.newResource(base)));
    context.setParentLoaderPriority(true);
    context.setThrowUnavailableOnStartupException(true);
    context.addServlet(new ServletHolder(new PortalServlet()), "/portal");
    server.setHandler(context);
    server.start();
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
    LyApplication.closeAll();
  }

  @Test
  void rendersTheHomeOfTheExampleInThePortalPage() throws Exception {
    URI portal = URI.create("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/shop/portal");
    HttpResponse<String> page = HttpClient.newHttpClient().send(HttpRequest.newBuilder(portal).build(), HttpResponse.BodyHandlers.ofString());
    assertEquals(200, page.statusCode());
    assertTrue(page.body().contains("<td class=\"sortableheader\">customer_name</td>"), page.body());
  }
}
