// Stand-in for org.xmlpull.v1.builder.XmlNamespace of the XPP3 infoset builder (served by no
// registry together with xsul): only the members the engine calls.
package org.xmlpull.v1.builder;

/**
 * An XML namespace: a prefix and a namespace name (URI).
 */
public class XmlNamespace {

	private final String _prefix;

	private final String _name;

	public XmlNamespace(String prefix, String namespaceName) {
		_prefix = prefix;
		_name = namespaceName;
	}

	public String getPrefix() {
		return _prefix;
	}

	public String getNamespaceName() {
		return _name;
	}
}
