// Stand-in for org.xmlpull.v1.builder.XmlInfosetBuilder of the XPP3 infoset builder (served by no
// registry together with xsul): only the members the engine calls.
package org.xmlpull.v1.builder;

/**
 * Builds XML elements.
 */
public interface XmlInfosetBuilder {

	/**
	 * A new element with no namespace and no parent.
	 */
	XmlElement newFragment(String name);
}
