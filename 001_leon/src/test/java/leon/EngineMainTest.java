/*
 * Checks the engine's command-line entry point: with no arguments it prints its product properties
 * to standard output, which the test captures by swapping System.out, and with any argument it
 * throws IllegalArgumentException.
 */
package leon;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class EngineMainTest {
  @Test
  void printsTheEngineProductProperties() {
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      EngineMain.main(new String[0]);
    } finally {
      // Restored in the finally block so that, even if main throws, later tests still print to the
      // real console.
      System.setOut(out);
    }
    String printed = buffer.toString();
    assertTrue(printed.contains("Application Engine 8.9.0.40"), printed);
  }

  @Test
  void rejectsAnyArgument() {
    assertThrows(IllegalArgumentException.class, () -> EngineMain.main(new String[] {"x"}));
  }
}
