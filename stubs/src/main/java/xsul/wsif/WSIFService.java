// Stand-in for xsul.wsif.WSIFService of the Extreme! Lab SOAP library (served by no registry): only
// the members the engine calls.
package xsul.wsif;

import org.w3c.dom.Element;

import xsul.wsdl.WsdlDefinitions;

/**
 * A service of a WSDL document.
 */
public class WSIFService {

	private final WsdlDefinitions _definitions;

	WSIFService(WsdlDefinitions definitions) {
		_definitions = definitions;
	}

	/**
	 * The first SOAP port of the first service of the document.
	 */
	public WSIFPort getPort() {
		for (Element service : _definitions.getDefinitions("service")) {
			for (Element port : WsdlDefinitions.children(service, WsdlDefinitions.WSDL_NS, "port")) {
				for (Element address : WsdlDefinitions.children(port, WsdlDefinitions.SOAP_NS, "address")) {
					Element binding = _definitions.getDefinition("binding", port.getAttribute("binding"));
					return new WSIFPort(_definitions, binding, address.getAttribute("location"));
				}
			}
		}
		throw new IllegalStateException("no SOAP port in the WSDL document");
	}
}
