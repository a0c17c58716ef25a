/*
 * Checks the XML written by TWFxmlMarshaller by parsing it back with the JDK DOM parser. Markup in
 * a string value must stay text, the elements of an array field must be written, and a writer that
 * fails on flush must make exec throw UncheckedIOException.
 */
package fr.w4.marshal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFfont;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class TWFxmlMarshallerTest
{
	@Test
	void valueWithMarkupCharactersIsWrittenAsText() throws Exception
	{
		// The value closes the STR element and opens an ADMIN one, so if it is escaped it stays
		// one text node and no ADMIN element appears.
		String value = "a < b & c</STR><ADMIN>1</ADMIN><STR>";
		StringWriter out = new StringWriter();
		new TWFxmlMarshaller(new TWFname(7, value), out).exec();

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)));
		assertEquals(value, document.getElementsByTagName("STR").item(0).getTextContent());
		assertEquals(0, document.getElementsByTagName("ADMIN").getLength());
	}

	@Test
	void arrayElementsAreWritten() throws Exception
	{
		StringWriter out = new StringWriter();
		// The face name is a char array; the test joins the text of every LFFACENAME node, so it
		// holds whether the name is written in one node or in several.
		new TWFxmlMarshaller(new TWFfont((short) 12, (short) 0, (short) 0, (short) 0, (short) 400,
				'0', '0', '0', '1', '0', '0', '0', '0', "Arial".toCharArray()), out).exec();

		NodeList faceName = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagName("LFFACENAME");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < faceName.getLength(); i++)
			text.append(faceName.item(i).getTextContent());
		assertEquals("Arial", text.toString());
	}

	@Test
	void failedFlushIsReported()
	{
		// Writes are dropped and only flush fails, so the error can come only from exec flushing
		// the writer.
		Writer out = new Writer()
		{
			public void write(char[] text, int offset, int length) {}
			public void flush() throws IOException { throw new IOException("No space left on device"); }
			public void close() {}
		};
		assertThrows(UncheckedIOException.class, () -> new TWFxmlMarshaller(new TWFname(7, "order"), out).exec());
	}
}
