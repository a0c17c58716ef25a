/*
 * Checks encodeFile when it is asked to convert a file in place to UTF-8 and the conversion fails.
 * It should return a non-null result and leave the file's text unchanged.
 */
package leon.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LyFileToolsTest {
  @Test
  void aFileEncodedInPlaceKeepsItsContentWhenTheConversionFails() throws Exception {
    Path file = Files.createTempFile("leon", ".txt");
    Files.writeString(file, "name=caf\u00e9\n");
    // the converter's class is not in this JDK, so the conversion fails
    assertNotNull(LyFileTools.encodeFile(new LyEnvironment("test", null, false), "UTF-8", file.toString(), file.toString()));
    assertEquals("name=caf\u00e9\n", Files.readString(file));
  }
}
