// Stand-in for xsul.XmlConstants of the Extreme! Lab SOAP library (served by no registry): only the
// members the engine calls.
package xsul;

import org.xmlpull.v1.builder.XmlElement;
import org.xmlpull.v1.builder.XmlInfosetBuilder;
import org.xmlpull.v1.builder.impl.XmlElementImpl;

public class XmlConstants {

	/**
	 * The builder of the XML elements of the messages.
	 */
	public static final XmlInfosetBuilder BUILDER = new XmlInfosetBuilder() {
		public XmlElement newFragment(String name) {
			return new XmlElementImpl(null, name);
		}
	};
}
