// Stand-in for xsul.wsif.spi.WSIFProvider of the Extreme! Lab SOAP library (served by no registry).
package xsul.wsif.spi;

/**
 * A transport of the operations.
 */
public interface WSIFProvider {

	/**
	 * Sends the request to the address and gives the response document.
	 */
	String send(String address, String soapAction, String request) throws java.io.IOException;
}
