// Stand-in for xsul.wsif_xsul_soap_http.Provider of the Extreme! Lab SOAP library (served by no
// registry): SOAP 1.1 over HTTP.
package xsul.wsif_xsul_soap_http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import xsul.wsif.spi.WSIFProvider;

/**
 * Posts SOAP envelopes over HTTP.
 */
public class Provider implements WSIFProvider {

	/**
	 * Posts the request and gives the response body, also for a fault (HTTP 500).
	 */
	public String send(String address, String soapAction, String request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request.getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		InputStream in = (status >= 400) ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + status + " from " + address);
		}
		try (InputStream input = in) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			input.transferTo(buffer);
			return buffer.toString(StandardCharsets.UTF_8);
		}
	}
}
