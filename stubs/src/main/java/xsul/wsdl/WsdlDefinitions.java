// Stand-in for xsul.wsdl.WsdlDefinitions of the Extreme! Lab SOAP library (served by no registry).
package xsul.wsdl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A WSDL 1.1 document: its definitions element, searched by element and name.
 */
public class WsdlDefinitions {

	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

	public static final String SOAP_NS = "http://schemas.xmlsoap.org/wsdl/soap/";

	private final Element _root;

	public WsdlDefinitions(Document document) {
		_root = document.getDocumentElement();
	}

	public String getTargetNamespace() {
		return _root.getAttribute("targetNamespace");
	}

	/**
	 * The child elements of the element with the namespace and local name.
	 */
	public static List<Element> children(Element parent, String namespace, String localName) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && namespace.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName())) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * The definition (message, portType, binding, service) with the name, the prefix of a
	 * qualified name being ignored; null when absent.
	 */
	public Element getDefinition(String localName, String name) {
		String local = name.substring(name.indexOf(':') + 1);
		for (Element element : children(_root, WSDL_NS, localName)) {
			if (local.equals(element.getAttribute("name"))) {
				return element;
			}
		}
		return null;
	}

	public List<Element> getDefinitions(String localName) {
		return children(_root, WSDL_NS, localName);
	}
}
