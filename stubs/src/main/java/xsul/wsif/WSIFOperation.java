// Stand-in for xsul.wsif.WSIFOperation of the Extreme! Lab SOAP library (served by no registry):
// only the members the engine calls.
package xsul.wsif;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.builder.XmlElement;
import org.xmlpull.v1.builder.XmlNamespace;
import org.xmlpull.v1.builder.impl.XmlElementImpl;

import xsul.wsdl.WsdlDefinitions;
import xsul.wsif.impl.WSIFMessageElement;
import xsul.wsif.spi.WSIFProviderManager;

/**
 * An operation of a SOAP port. The input message is sent as the element named after the
 * operation in the target namespace, its parts as child elements; the children of the first
 * element of the response body fill the output message, a SOAP fault fills the fault message.
 */
public class WSIFOperation {

	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final WsdlDefinitions _definitions;

	private final Element _operation;

	private final String _name;

	private final String _address;

	private final String _soapAction;

	private final XmlNamespace _namespace;

	WSIFOperation(WsdlDefinitions definitions, Element operation, String name, String address, String soapAction, boolean rpc) {
		_definitions = definitions;
		_operation = operation;
		_name = name;
		_address = address;
		_soapAction = soapAction;
		_namespace = new XmlNamespace("ns", definitions.getTargetNamespace());
	}

	public boolean isRequestResponseOperation() {
		return !WsdlDefinitions.children(_operation, WsdlDefinitions.WSDL_NS, "output").isEmpty();
	}

	public WSIFMessage createInputMessage() {
		return new WSIFMessageElement(_namespace, _name, parts("input"));
	}

	public WSIFMessage createOutputMessage() {
		return new WSIFMessageElement(_namespace, _name + "Response", parts("output"));
	}

	public WSIFMessage createFaultMessage() {
		return new WSIFMessageElement(_namespace, "Fault", new LinkedHashMap<String, QName>());
	}

	/**
	 * The parts of the input or output message with their types (or elements).
	 */
	private Map<String, QName> parts(String direction) {
		Map<String, QName> parts = new LinkedHashMap<String, QName>();
		for (Element io : WsdlDefinitions.children(_operation, WsdlDefinitions.WSDL_NS, direction)) {
			Element message = _definitions.getDefinition("message", io.getAttribute("message"));
			if (message == null) continue;
			for (Element part : WsdlDefinitions.children(message, WsdlDefinitions.WSDL_NS, "part")) {
				String type = part.hasAttribute("type") ? part.getAttribute("type") : part.getAttribute("element");
				int colon = type.indexOf(':');
				String prefix = colon < 0 ? null : type.substring(0, colon);
				String namespace = part.lookupNamespaceURI(prefix);
				parts.put(part.getAttribute("name"), new QName(namespace == null ? "" : namespace, type.substring(colon + 1)));
			}
		}
		return parts;
	}

	/**
	 * Sends the input message; the output or the fault message is filled from the response.
	 * @return true when the response is not a fault
	 */
	public boolean executeRequestResponseOperation(WSIFMessage in, WSIFMessage out, WSIFMessage fault) {
		try {
			Element body = send(in);
			Element first = firstElement(body);
			if (first != null && SOAP_ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
				copyChildren(first, (XmlElement) fault);
				return false;
			}
			if (first != null) {
				copyChildren(first, (XmlElement) out);
			}
			return true;
		} catch (Exception e) {
			((XmlElement) fault).addChild(e.getMessage());
			return false;
		}
	}

	/**
	 * Sends the input message without waiting for an output.
	 */
	public void executeInputOnlyOperation(WSIFMessage in) {
		try {
			send(in);
		} catch (Exception e) {
			throw new IllegalStateException("call of " + _name + " failed: " + e.getMessage(), e);
		}
	}

	private Element send(WSIFMessage in) throws Exception {
		String request = "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV + "\"><soapenv:Body>" + in
			+ "</soapenv:Body></soapenv:Envelope>";
		String response = WSIFProviderManager.getInstance().getProvider().send(_address, _soapAction, request);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder()
			.parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		for (Element body : WsdlDefinitions.children(envelope, SOAP_ENV, "Body")) {
			return body;
		}
		throw new IllegalStateException("no SOAP body in the response");
	}

	private static Element firstElement(Element parent) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) return (Element) nodes.item(i);
		}
		return null;
	}

	/**
	 * Copies the child elements of the DOM element into the XML element: an element holding only
	 * text gets that text as child.
	 */
	private static void copyChildren(Element from, XmlElement to) {
		NodeList nodes = from.getChildNodes();
		boolean hasElements = firstElement(from) != null;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				XmlElement child = new XmlElementImpl(null, node.getLocalName() == null ? node.getNodeName() : node.getLocalName());
				copyChildren((Element) node, child);
				to.addChild(child);
			} else if (!hasElements && node.getNodeType() == Node.TEXT_NODE) {
				to.addChild(node.getNodeValue());
			}
		}
	}
}
