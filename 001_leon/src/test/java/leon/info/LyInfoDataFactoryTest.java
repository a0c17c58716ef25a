/*
 * Parses a small data XML file that declares a date-time field with withTimeZone set to true, and
 * checks that the field info registered in the application keeps that flag.
 */
package leon.info;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import leon.app.LyApplication;

import org.junit.jupiter.api.Test;

class LyInfoDataFactoryTest {
  @Test
  void aNewDateFieldKeepsItsTimeZoneFlag() throws Exception {
    Path file = Files.createTempFile("data", ".xml");
    Files.writeString(file, "<?xml version=\"1.0\"?>\n<!DOCTYPE PROJECT SYSTEM \"leon_data.dtd\">\n"
        + "<PROJECT id=\"zoned\"><DATE id=\"zoned_at\" type=\"DATE_TIME\" withTimeZone=\"true\"/></PROJECT>\n");
    LyApplication application = new LyApplication("zoned");
    // Building the parser does the parsing; the object itself is not kept.
    new LyInfoParser(application, file.toString());
    assertTrue(((LyDateFieldInfo) application.getInfo("zoned_at")).isWithTimeZone());
  }
}
