/*
 * Tests string helpers: stringToList keeps empty items and listToString joins them back, while
 * tokenizer drops them. expand replaces $NAME$ with the environment value, with the given default
 * when the name is unknown, and otherwise leaves it as written.
 */
package leon.misc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LyStringTest {
  @Test
  void listsKeepEmptyValuesButTokensDropThem() {
    assertArrayEquals(new String[] {"a", "", "b"}, LyString.stringToList("a,,b", ','));
    assertArrayEquals(new String[] {"a", "b"}, LyString.tokenizer("a,,b", ','));
    assertEquals("a,,b", LyString.listToString(LyString.stringToList("a,,b", ','), ','));
  }

  @Test
  void expandsEnvironmentVariablesAndDefaultsUnknownOnes() {
    LyEnvironment environment = new LyEnvironment("test", null, false);
    environment.putEnv("DATA", "/srv/data");
    LyString string = new LyString(environment);
    assertEquals("/srv/data/x.res", string.expand("$DATA$/x.res"));
    assertEquals("./x", string.expand("$NONE$/x", "."));
    assertEquals("$NONE$/x", string.expand("$NONE$/x"));
  }

  @Test
  void stringFormatSetsMatchLettersAndDigits() {
    // A bracketed character set matches one character, so the format [A-Z][0-9] accepts B7.
    assertTrue(LyString.matchStringFormat(null, "[A-Z][0-9]", "B7"));
  }
}
