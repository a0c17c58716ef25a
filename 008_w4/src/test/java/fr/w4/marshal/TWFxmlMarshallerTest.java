package fr.w4.marshal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.w4.basic.TWFname;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class TWFxmlMarshallerTest
{
	@Test
	void valueWithMarkupCharactersIsWrittenAsText() throws Exception
	{
		String value = "a < b & c</STR><ADMIN>1</ADMIN><STR>";
		StringWriter out = new StringWriter();
		new TWFxmlMarshaller(new TWFname(7, value), out).exec();

		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)));
		assertEquals(value, document.getElementsByTagName("STR").item(0).getTextContent());
		assertEquals(0, document.getElementsByTagName("ADMIN").getLength());
	}
}
