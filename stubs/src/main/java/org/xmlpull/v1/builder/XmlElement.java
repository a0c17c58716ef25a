// Stand-in for org.xmlpull.v1.builder.XmlElement of the XPP3 infoset builder (served by no registry
// together with xsul): only the members the engine calls.
package org.xmlpull.v1.builder;

import java.util.Iterator;

/**
 * An XML element: a name in a namespace and children, which are elements or text (String).
 */
public interface XmlElement {

	String getName();

	XmlNamespace getNamespace();

	/**
	 * The children, elements (XmlElement) and texts (String), in document order.
	 */
	@SuppressWarnings("rawtypes")
	Iterator children();

	/**
	 * Adds a child element in the namespace of this element and returns it.
	 */
	XmlElement addElement(String name);

	XmlElement addElement(XmlNamespace namespace, String name);

	/**
	 * Adds a child, element or text.
	 */
	void addChild(Object child);
}
