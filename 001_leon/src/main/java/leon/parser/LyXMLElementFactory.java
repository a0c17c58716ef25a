/*
 * Callback pair driven by the SAX handler: buildElement creates an object for each start tag given
 * its parent, and endElement hands back the element and its parent at the closing tag.
 */
package leon.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface LyXMLElementFactory {
    public static final String __VERSION = "$Id: LyXMLElementFactory.java 28422 2010-11-03 12:03:38Z asmith $";

    public Object buildElement(String uri, String localName, String qName, Attributes attributes, Object parentElement)
            throws SAXException;

    public void endElement(String uri, String localName, String qName, Object parentElement, Object element)
            throws SAXException;
}
