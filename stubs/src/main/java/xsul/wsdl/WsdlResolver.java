// Stand-in for xsul.wsdl.WsdlResolver of the Extreme! Lab SOAP library (served by no registry): only
// the members the engine calls.
package xsul.wsdl;

import java.io.InputStream;
import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads WSDL documents.
 */
public class WsdlResolver {

	private static final WsdlResolver INSTANCE = new WsdlResolver();

	public static WsdlResolver getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads the WSDL document at the location, resolved against the base.
	 */
	public WsdlDefinitions loadWsdl(URI base, URI location) {
		URI uri = (base == null) ? location : base.resolve(location);
		try (InputStream input = uri.toURL().openStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return new WsdlDefinitions(factory.newDocumentBuilder().parse(input));
		} catch (Exception e) {
			throw new IllegalArgumentException("could not read WSDL " + uri + ": " + e.getMessage(), e);
		}
	}
}
