package standin.soap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for a SOAP web service of a partner of the shop, which the engine's web service form
 * (LyWebServiceController over the xsul client) calls; no registry serves one. GET /clients?wsdl
 * gives its WSDL (SOAP 1.1, rpc style): the operation getClients, its input part city (a string),
 * its output part clients; a POST of getClients answers the clients of that city, a clients
 * element of client elements (name, city), or a SOAP fault "Unknown city" for any other city.
 * The clients: Ada and Bob in Paris, Cid in Lyon. It serves on a loopback port:
 * {@code java standin.soap.StandInSoapServer [port]}.
 */
public class StandInSoapServer
{
	static final String NS = "urn:shop:clients";

	static final String[][] CLIENTS = {{"Ada", "Paris"}, {"Bob", "Paris"}, {"Cid", "Lyon"}};

	private final HttpServer _server;

	/**
	 * Starts the server on the loopback port (0: a free one).
	 */
	public StandInSoapServer(int port) throws IOException
	{
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/clients", this::handle);
		_server.start();
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String address = "http://127.0.0.1:" + getPort() + "/clients";
		int status = 200;
		String body;
		if (exchange.getRequestMethod().equals("GET"))
		{
			body = "<?xml version=\"1.0\"?><definitions name=\"Clients\" targetNamespace=\"" + NS + "\" xmlns:tns=\"" + NS
				+ "\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<message name=\"getClientsRequest\"><part name=\"city\" type=\"xsd:string\"/></message>"
				+ "<message name=\"getClientsResponse\"><part name=\"clients\" type=\"xsd:anyType\"/></message>"
				+ "<portType name=\"ClientsPortType\"><operation name=\"getClients\"><input message=\"tns:getClientsRequest\"/>"
				+ "<output message=\"tns:getClientsResponse\"/></operation></portType>"
				+ "<binding name=\"ClientsBinding\" type=\"tns:ClientsPortType\"><soap:binding style=\"rpc\""
				+ " transport=\"http://schemas.xmlsoap.org/soap/http\"/><operation name=\"getClients\">"
				+ "<soap:operation soapAction=\"getClients\"/><input><soap:body use=\"literal\" namespace=\"" + NS + "\"/></input>"
				+ "<output><soap:body use=\"literal\" namespace=\"" + NS + "\"/></output></operation></binding>"
				+ "<service name=\"ClientsService\"><port name=\"ClientsPort\" binding=\"tns:ClientsBinding\">"
				+ "<soap:address location=\"" + address + "\"/></port></service></definitions>";
		}
		else
		{
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Matcher city = Pattern.compile("<(?:\\w+:)?city[^>]*>([^<]*)</").matcher(request);
			String name = city.find() ? city.group(1).trim() : "";
			StringBuilder clients = new StringBuilder();
			for (String[] client : CLIENTS)
			{
				if (client[1].equalsIgnoreCase(name))
				{
					clients.append("<client><name>").append(client[0]).append("</name><city>").append(client[1])
						.append("</city></client>");
				}
			}
			String content;
			if (clients.length() == 0)
			{
				status = 500;
				content = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Unknown city " + name
					+ "</faultstring></soapenv:Fault>";
			}
			else
			{
				content = "<ns:getClientsResponse xmlns:ns=\"" + NS + "\"><clients>" + clients + "</clients></ns:getClientsResponse>";
			}
			body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + content
				+ "</soapenv:Body></soapenv:Envelope>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		StandInSoapServer server = new StandInSoapServer(args.length > 0 ? Integer.parseInt(args[0]) : 7610);
		System.out.println("Stand-in SOAP service at http://127.0.0.1:" + server.getPort() + "/clients?wsdl");
	}
}
