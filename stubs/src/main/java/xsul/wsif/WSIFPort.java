// Stand-in for xsul.wsif.WSIFPort of the Extreme! Lab SOAP library (served by no registry): only the
// members the engine calls.
package xsul.wsif;

import org.w3c.dom.Element;

import xsul.wsdl.WsdlDefinitions;

/**
 * A SOAP port: a binding and the address its operations are sent to.
 */
public class WSIFPort {

	private final WsdlDefinitions _definitions;

	private final Element _binding;

	private final String _address;

	WSIFPort(WsdlDefinitions definitions, Element binding, String address) {
		_definitions = definitions;
		_binding = binding;
		_address = address;
	}

	/**
	 * The operation of the binding with the name.
	 */
	public WSIFOperation createOperation(String name) {
		String style = "document";
		for (Element soapBinding : WsdlDefinitions.children(_binding, WsdlDefinitions.SOAP_NS, "binding")) {
			if (soapBinding.hasAttribute("style")) style = soapBinding.getAttribute("style");
		}
		for (Element operation : WsdlDefinitions.children(_binding, WsdlDefinitions.WSDL_NS, "operation")) {
			if (name.equals(operation.getAttribute("name"))) {
				String soapAction = "";
				for (Element soapOperation : WsdlDefinitions.children(operation, WsdlDefinitions.SOAP_NS, "operation")) {
					soapAction = soapOperation.getAttribute("soapAction");
					if (soapOperation.hasAttribute("style")) style = soapOperation.getAttribute("style");
				}
				Element portType = _definitions.getDefinition("portType", _binding.getAttribute("type"));
				Element abstractOperation = null;
				for (Element op : WsdlDefinitions.children(portType, WsdlDefinitions.WSDL_NS, "operation")) {
					if (name.equals(op.getAttribute("name"))) abstractOperation = op;
				}
				if (abstractOperation == null) break;
				return new WSIFOperation(_definitions, abstractOperation, name, _address, soapAction, "rpc".equals(style));
			}
		}
		throw new IllegalArgumentException("no operation " + name + " in the binding");
	}
}
