/*
 * Starts a StandInEngine and an embedded Jetty server on a free loopback port, with W4Servlet
 * mapped twice: once behind the bypass filter, whose LoggedIn action asks the engine whether the
 * request's session is logged in, and once under /sso behind the single sign-on filter, whose
 * FrontEnd action takes the actor from the user parameter. The one test sends its requests in
 * order: the context string cut from the login response is reused by later requests, and the case
 * number parsed from the second response feeds the date-variable and follow-up requests.
 * ActivityPage writes its inputs as plain text for the assertions to read, and Pre records each
 * call in the static calls list. The get helper reads the error stream when the status is 400 or
 * more, so error pages can be checked too.
 */
package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.http.TWFbypassFilter;
import fr.w4.http.TWFbypassFilterAction;
import fr.w4.http.TWFcustomSSOFilter;
import fr.w4.http.TWFcustomSSOFilterAction;
import fr.w4.http.TWFhttpContext;
import fr.w4.http.TWFpreProcessingAction;
import fr.w4.http.W4Servlet;
import fr.w4.http.W4followUpServlet;
import fr.w4.marshal.TWFresponse;
import fr.w4.marshal.TWFservletRequest;
import fr.w4.session.TWFsession;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.DispatcherType;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.Holder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

/**
 * The web job: W4Servlet behind the bypass and single sign-on filters in an embedded servlet
 * container, running the calls of each request against the stand-in engine and forwarding to the
 * activity page (here a servlet that shows what the page gets) or writing the error page; and
 * W4followUpServlet drawing a case's progress as SVG through an XSL stylesheet.
 */
public class WebJobTest
{
	static final List<String> calls = new ArrayList<>();

	/** The activity page: the path it was forwarded to, the bypass flag, the context and results. */
	public static class ActivityPage extends HttpServlet
	{
		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
		{
			TWFhttpContext context = (TWFhttpContext) request.getAttribute("context");
			StringBuilder page = new StringBuilder(request.getPathInfo()).append(" BYPASS=")
					.append(request.getAttribute(TWFbypassFilter.BYPASS_NAME)).append(" ").append(context.writeCtx());
			TWFresponse results = context.getLastCommandResult();
			for (Enumeration e = results.elements(); e.hasMoreElements();) {
				Object result = e.nextElement();
				page.append(" ").append(result instanceof TWFname ? ((TWFname) result).getStr() : result);
			}
			response.getWriter().print(page);
		}
	}

	public static class Pre implements TWFpreProcessingAction
	{
		@Override
		public void action(TWFservletRequest servReq, TWFsessionContext ctx, TWFresponse resp, HttpServletRequest c,
				HttpServletResponse sr)
		{
			calls.add("pre " + ctx.getActorId());
		}
	}

	/** Bypass allowed for a request whose actor is logged in at the engine. */
	public static class LoggedIn implements TWFbypassFilterAction
	{
		@Override
		public boolean bypassAllowed(TWFservletRequest request, TWFsessionContext context,
				ServletRequest servletRequest, ServletResponse servletResponse, FilterConfig config, FilterChain chain)
		{
			try {
				TWFsession session = TWFsessionFactory.createSession(context);
				session.openConnection();
				try {
					return session.checkLogin();
				}
				finally {
					session.closeConnection();
				}
			}
			catch (TWFexception e) {
				return false;
			}
		}
	}

	/** The front end authenticated the actor named in the request. */
	public static class FrontEnd implements TWFcustomSSOFilterAction
	{
		@Override
		public String getActorName(TWFservletRequest request, TWFsessionContext context, ServletRequest servletRequest,
				ServletResponse servletResponse, FilterConfig config, FilterChain chain)
		{
			return servletRequest.getParameter("user");
		}
	}

	@Test
	void runsRequestCallsAndForwardsToTheActivity() throws Exception
	{
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			int aliceId = engine.addActor("alice", "secret");
			int bobId = engine.addActor("bob", "pwd");
			engine.addProcedure("order", "enter", "approve");
			ServletContextHandler web = new ServletContextHandler();
			web.setContextPath("/w4");
			web.addServlet(W4Servlet.class, "/W4Servlet").setInitParameter("activity.directory", "Activities");
			web.addServlet(ActivityPage.class, "/Activities/*");
			FilterHolder bypass = web.addFilter(TWFbypassFilter.class, "/W4Servlet", EnumSet.of(DispatcherType.REQUEST));
			bypass.setInitParameter("class.name", LoggedIn.class.getName());
			ServletHolder ssoServlet = web.addServlet(W4Servlet.class, "/sso/W4Servlet");
			FilterHolder ssoFilter = web.addFilter(TWFcustomSSOFilter.class, "/sso/*", EnumSet.of(DispatcherType.REQUEST));
			ssoFilter.setInitParameter("TWFcustomSSOFilter.class.name", FrontEnd.class.getName());
			for (Holder<?> holder : new Holder<?>[] { ssoServlet, ssoFilter }) {
				holder.setInitParameter("SSO.enabled", "true");
				holder.setInitParameter("SSO.httpFieldName", "X-W4-USER");
			}
			web.addServlet(W4followUpServlet.class, "/followUp").setInitParameter("xsl.directory",
					WebJobTest.class.getResource("followup.xsl").toString().replace("followup.xsl", ""));
			server.setHandler(web);
			server.start();
			String base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/w4/";
			String engineParams = "srv=127.0.0.1:" + engine.getPort() + "&wfs=inst";

			String home = get(base + "W4Servlet?" + engineParams + "&INV1=session.LOGIN&INV1.LOGIN.ACTORNAME=alice"
					+ "&INV1.LOGIN.PASSWORD=secret&ACTIVITY=home");
			assertTrue(home.startsWith("/home.jsp BYPASS=0 id=" + aliceId + "&lid="), home);
			String ctx = home.substring(home.indexOf("id="), home.indexOf("&sesType"));

			String order = get(base + "W4Servlet?" + ctx + "&INV1=rf.STARTNEWCASE&INV1.STARTNEWCASE.PREFIXCASENAME.STR=order"
					+ "&PREACTION=" + Pre.class.getName() + "&ACTIVITY=case");
			assertTrue(order.matches("/case.jsp BYPASS=1 id=" + aliceId + "&.* order\\.\\d+"), order);
			assertEquals(List.of("pre " + aliceId), calls);

			int caseId = Integer.parseInt(order.substring(order.lastIndexOf('.') + 1));
			get(base + "W4Servlet?" + ctx + "&dateToken=/&INV1=wc.SETCASEVARIABLE&INV1.WC.ID=" + caseId
					+ "&INV1.SETCASEVARIABLE.VARIABLENAME=due&INV1.SETCASEVARIABLE.VALUE.DATE=2026/12/24/10/30/5&ACTIVITY=case");
			assertEquals(new TWFdate(2026, 12, 24, 10, 30, 5), engine.getCaseVariable(caseId, "due").getValue());

			String svg = get(base + "followUp?" + ctx + "&CASEID=" + order.substring(order.lastIndexOf('.') + 1)
					+ "&XSL=followup.xsl&XSLPARAM=title=Order");
			assertTrue(svg.contains("<text x=\"10\" y=\"20\">Order: " + order.substring(order.lastIndexOf(' ') + 1)
					+ "</text>") && svg.contains(">enter (alice)</text>"), svg);
			HttpURLConnection noStylesheet = (HttpURLConnection) new URL(base + "followUp?" + ctx + "&CASEID="
					+ order.substring(order.lastIndexOf('.') + 1) + "&XSL=missing.xsl").openConnection();
			assertEquals(500, noStylesheet.getResponseCode());

			String sso = get(base + "sso/W4Servlet?" + engineParams + "&user=bob&INV1=rf.STARTNEWCASE"
					+ "&INV1.STARTNEWCASE.PREFIXCASENAME.STR=order&ACTIVITY=case");
			assertTrue(sso.matches("/case.jsp BYPASS=null id=" + bobId + "&.* bob order\\.\\d+"), sso);
			String forged = get(base + "sso/W4Servlet?" + engineParams + "&INV1=session.LOGIN&ACTIVITY=home", "alice");
			assertTrue(forged.contains("<title>Error</title>") && !forged.contains("id=" + aliceId), forged);

			String refused = get(base + "W4Servlet?" + engineParams + "&INV1=session.LOGIN&INV1.LOGIN.ACTORNAME=alice"
					+ "&INV1.LOGIN.PASSWORD=wrong&ACTIVITY=home");
			assertTrue(refused.contains("<title>Error</title>") && refused.contains("Error 600"), refused);
			assertFalse(refused.contains("\tat "), refused);
		}
		finally {
			server.stop();
		}
	}

	/** GET url, with the single sign-on header set to the actor named after it, if any. */
	private static String get(String url, String... ssoActor) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		for (String actor : ssoActor)
			connection.setRequestProperty("X-W4-USER", actor);
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
				: connection.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}
}
