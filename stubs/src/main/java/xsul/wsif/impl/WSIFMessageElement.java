// Stand-in for xsul.wsif.impl.WSIFMessageElement of the Extreme! Lab SOAP library (served by no
// registry): only the members the engine calls.
package xsul.wsif.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.xmlpull.v1.builder.XmlElement;
import org.xmlpull.v1.builder.XmlNamespace;
import org.xmlpull.v1.builder.impl.XmlElementImpl;

import xsul.wsif.WSIFMessage;

/**
 * A message as the XML element sent in (or read from) the SOAP body: each part is a child element
 * named after the part.
 */
public class WSIFMessageElement extends XmlElementImpl implements WSIFMessage {

	private final Map<String, QName> _partTypes;

	/**
	 * @param partTypes the parts, in order, with their XML schema types
	 */
	public WSIFMessageElement(XmlNamespace namespace, String name, Map<String, QName> partTypes) {
		super(namespace, name);
		_partTypes = new LinkedHashMap<String, QName>(partTypes);
	}

	public List<String> partNames() {
		return new ArrayList<String>(_partTypes.keySet());
	}

	public QName getPartType(String name) {
		return _partTypes.get(name);
	}

	/**
	 * Sets the part: a text is held by an element named after the part, an element is the part
	 * itself.
	 */
	public void setObjectPart(String name, Object value) {
		XmlElement part = findPart(name);
		if (part != null) {
			_children.remove(part);
		}
		if (value instanceof XmlElement) {
			_children.add(value);
		} else {
			XmlElement element = new XmlElementImpl(null, name);
			if (value != null) element.addChild(value.toString());
			_children.add(element);
		}
	}

	/**
	 * The text of the part, or the part element when it holds elements; null when not set.
	 */
	public Object getObjectPart(String name) {
		XmlElement part = findPart(name);
		if (part == null) {
			return null;
		}
		Iterator<?> it = part.children();
		Object first = it.hasNext() ? it.next() : null;
		return (first instanceof String && !it.hasNext()) ? first : part;
	}

	private XmlElement findPart(String name) {
		for (Object child : _children) {
			if (child instanceof XmlElement && name.equals(((XmlElement) child).getName())) {
				return (XmlElement) child;
			}
		}
		return null;
	}
}
