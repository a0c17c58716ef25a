/*
 * Tests a field binding's conversions: encodeValue turns a value into the requested peer class,
 * using the binding's default when the value is null, and decodeValue turns a peer value into the
 * requested value class.
 */
package leon.info.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;

class LyFieldBindingTest {
  @Test
  void encodesToThePeerClassAndUsesTheDefaultForNull() {
    LyFieldBinding binding = new LyFieldBinding("qty", "7", null, false);
    // True encodes as 1, and a null value takes the default "7", read as the Integer 7.
    assertEquals(1, binding.encodeValue(null, Boolean.TRUE, Integer.class));
    assertEquals(7, binding.encodeValue(null, null, Integer.class));
    assertEquals(new Timestamp(1000L), binding.encodeValue(null, new Date(1000L), Timestamp.class));
  }

  @Test
  void decodesToTheValueClass() {
    LyFieldBinding binding = new LyFieldBinding("flag", null, null, false);
    assertEquals(Boolean.TRUE, binding.decodeValue(null, 1, Boolean.class));
    assertEquals(12L, binding.decodeValue(null, "12", Long.class));
  }

  @Test
  void leavesAMultipleValueToItsField() {
    // a multiple text read from a file (the labels' comment lines): the field joins the array, not its toString
    String[] lines = {"first", "second"};
    assertEquals(lines, new LyFieldBinding("comment", null, null, false).decodeValue(null, lines, String.class));
  }
}
