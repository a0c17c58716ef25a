package standin.report;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the report server (bfReport) that the engine's reporting views (LySwingReporting,
 * LySwtReporting, LyStrutsReporting) reach over HTTP; no registry serves it. Its two servlets:
 * <ul>
 * <li>ServletUpdateReport: the body is a Java-serialized map of the report's request (_param_idComponent,
 * _param_reportDir, _param_reportName, _param_reportParameters: parameter name to its values...); the
 * request is kept under its id and the answer is a serialized map of that id
 * (_outputParam_idAction) and of the HTTP session (_outputParam_idHttpSession);</li>
 * <li>ServletDisplayReport?_servletParam_idAction=id: the report of that id as an HTML page, its
 * name, its folder and a table of its parameters' values (a plain rendering: no report design is
 * run).</li>
 * </ul>
 * It serves on a loopback port: {@code java standin.report.StandInReportServer [port]}.
 */
public class StandInReportServer
{
	private final HttpServer _server;
	private final Map<Long, Map<String, Object>> _reports = new ConcurrentHashMap<Long, Map<String, Object>>();

	/**
	 * Starts the server on the loopback port (0: a free one).
	 */
	public StandInReportServer(int port) throws IOException
	{
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/ServletUpdateReport", this::update);
		_server.createContext("/ServletDisplayReport", this::display);
		_server.start();
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	/** The URL of the server, the reporting views' _bfreportHost. */
	public String getUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private void update(HttpExchange exchange) throws IOException
	{
		Map<String, Object> request;
		try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody()))
		{
			request = (Map<String, Object>) in.readObject();
		}
		catch (ClassNotFoundException | ClassCastException e)
		{
			answer(exchange, 400, "text/plain", ("Not a report request: " + e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object component = request.get("_param_idComponent");
		long id = component instanceof Long ? (Long) component : System.currentTimeMillis();
		_reports.put(id, request);
		HashMap<String, Object> reply = new HashMap<String, Object>();
		reply.put("_outputParam_idAction", id);
		reply.put("_outputParam_idHttpSession", UUID.randomUUID().toString());
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(reply);
		}
		answer(exchange, 200, "application/octet-stream", bytes.toByteArray());
	}

	private void display(HttpExchange exchange) throws IOException
	{
		String query = exchange.getRequestURI().getQuery();
		Map<String, Object> report = null;
		if (query != null && query.startsWith("_servletParam_idAction="))
		{
			try
			{
				report = _reports.get(Long.valueOf(query.substring("_servletParam_idAction=".length())));
			}
			catch (NumberFormatException e)
			{
				report = null;
			}
		}
		if (report == null)
		{
			answer(exchange, 404, "text/plain", ("No report " + query).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder html = new StringBuilder("<html><body>");
		html.append("<h1>").append(escape(report.get("_param_reportName"))).append("</h1>");
		html.append("<p>").append(escape(report.get("_param_reportDir"))).append("</p>");
		html.append("<table border='1'><tr><th>Parameter</th><th>Values</th></tr>");
		Object parameters = report.get("_param_reportParameters");
		if (parameters instanceof Map)
		{
			for (Map.Entry<?, ?> parameter : new TreeMap<Object, Object>((Map<?, ?>) parameters).entrySet())
			{
				html.append("<tr><td>").append(escape(parameter.getKey())).append("</td><td>");
				Object values = parameter.getValue();
				if (values instanceof Object[])
				{
					Object[] array = (Object[]) values;
					for (int i = 0; i < array.length; i++)
						html.append(i > 0 ? ", " : "").append(escape(array[i]));
				}
				else
					html.append(escape(values));
				html.append("</td></tr>");
			}
		}
		html.append("</table></body></html>");
		answer(exchange, 200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(Object value)
	{
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		StandInReportServer server = new StandInReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Report server stand-in at " + server.getUrl());
	}
}
