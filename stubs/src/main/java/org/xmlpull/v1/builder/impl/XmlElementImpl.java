// Stand-in for org.xmlpull.v1.builder.impl.XmlElementImpl of the XPP3 infoset builder (served by no
// registry together with xsul).
package org.xmlpull.v1.builder.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.builder.XmlElement;
import org.xmlpull.v1.builder.XmlNamespace;

/**
 * An XML element held in memory; toString gives its XML text.
 */
public class XmlElementImpl implements XmlElement {

	protected final XmlNamespace _namespace;

	protected final String _name;

	protected final List<Object> _children = new ArrayList<Object>();

	public XmlElementImpl(XmlNamespace namespace, String name) {
		_namespace = namespace;
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public XmlNamespace getNamespace() {
		return _namespace;
	}

	@SuppressWarnings("rawtypes")
	public Iterator children() {
		return _children.iterator();
	}

	public XmlElement addElement(String name) {
		return addElement(_namespace, name);
	}

	public XmlElement addElement(XmlNamespace namespace, String name) {
		XmlElement element = new XmlElementImpl(namespace, name);
		_children.add(element);
		return element;
	}

	public void addChild(Object child) {
		_children.add(child);
	}

	/**
	 * The XML text of the element; the namespace is declared on the element when it has a name.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		write(sb, null);
		return sb.toString();
	}

	void write(StringBuilder sb, XmlNamespace parentNamespace) {
		String prefix = (_namespace == null || _namespace.getPrefix() == null) ? "" : _namespace.getPrefix() + ":";
		sb.append('<').append(prefix).append(_name);
		if (_namespace != null && _namespace.getNamespaceName() != null && _namespace != parentNamespace) {
			sb.append(" xmlns").append(_namespace.getPrefix() == null ? "" : ":" + _namespace.getPrefix())
			  .append("=\"").append(escape(_namespace.getNamespaceName())).append('"');
		}
		sb.append('>');
		for (Object child : _children) {
			if (child instanceof XmlElementImpl) {
				((XmlElementImpl) child).write(sb, _namespace);
			} else if (child != null) {
				sb.append(escape(child.toString()));
			}
		}
		sb.append("</").append(prefix).append(_name).append('>');
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
