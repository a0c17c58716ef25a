/*
 * Renders a minimal XSL-FO document, one 10 cm square page with a single text block, through the
 * generator's conversion and checks by its first bytes that the output is a PDF.
 */
package eu.w4.ae.tools.generator.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LyGeneratorTest {

  @Test
  void convertFOWritesAPdf(@TempDir Path dir) throws Exception {
    Path fo = dir.resolve("page.fo");
    Files.write(fo, ("<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'>"
        + "<fo:layout-master-set><fo:simple-page-master master-name='p' page-width='10cm' page-height='10cm'>"
        + "<fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
        + "<fo:page-sequence master-reference='p'><fo:flow flow-name='xsl-region-body'>"
        + "<fo:block>Gantt</fo:block></fo:flow></fo:page-sequence></fo:root>").getBytes(StandardCharsets.UTF_8));
    File pdf = dir.resolve("page.pdf").toFile();

    LyGenerator.convertFO(fo.toFile(), pdf, "application/pdf");

    byte[] bytes = Files.readAllBytes(pdf.toPath());
    // Every PDF file starts with the %PDF- header, so reading those five bytes as ASCII confirms
    // the output type without parsing the file.
    assertEquals("%PDF-", new String(bytes, 0, 5, StandardCharsets.US_ASCII));
  }
}
