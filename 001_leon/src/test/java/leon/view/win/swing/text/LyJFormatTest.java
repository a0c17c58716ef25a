/*
 * Exercises the mask format of Swing formatted fields: how a mask splits into digit intervals and
 * separators, where typing and deleting are allowed, padded integer values, refused masks and a
 * pasted value.
 */
package leon.view.win.swing.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import leon.misc.LyEnvironment;
import leon.view.win.swing.component.LyJFormattedField;

import org.junit.jupiter.api.Test;

class LyJFormatTest {

  @Test
  void aMaskGivesDigitIntervalsBetweenSeparators() throws LyJBadFormatException {
    LyJFormat format = new LyJFormat("\\d{2}-00-0000");

    assertEquals(3, format.getIntervalsCount());
    assertEquals(6, format.getInterval(2).getStartOffset());
    assertEquals("__-__-____", format.getDisplayableString(true));
    assertEquals("", format.getDisplayableString(false));
    // In "__-__-____", offset 2 is the first dash, separator 0. Offset 5 is the second dash, which
    // lies in no interval, so the lookup gives -1.
    assertEquals(0, format.getIndexSeparatorFromOffset(2));
    assertEquals(-1, format.getIndexIntervalFromOffset(5));
  }

  @Test
  void digitsAreTypedOnlyInIntervalsAndNumbersArePadded() throws LyJBadFormatException {
    LyJFormat format = new LyJFormat("00:00");

    assertFalse(format.isCharInsertionValid('a', 0));
    assertFalse(format.isCharDeletionValid(2));
    // Offset 4 is in the second interval, so 7 is written there padded to 07, and the first
    // interval stays blank.
    format.setIntValue(4, 7);
    assertEquals("__:07", format.getDisplayableString(false));
    assertEquals(7, format.getIntValue(3));
    // Two digit places give 99 as the largest value.
    assertEquals(99, format.getMaxIntValue(0));
    assertTrue(format.isCharInsertionValid(':', 2));
  }

  @Test
  void aMaskMustStartAndEndWithAnInterval() {
    assertThrows(LyJBadFormatException.class, () -> new LyJFormat("-00"));
    assertThrows(LyJBadFormatException.class, () -> new LyJFormat("00-"));
  }

  @Test
  void aValuePastedIntoAFormattedFieldFillsItFromTheCaret() throws Exception {
    LyJFormattedField field = new LyJFormattedField("00:00", null, new LyEnvironment("test", null, false));

    field.getDocument().insertString(0, "12:34", null);

    assertEquals("12:34", field.getDocument().getText(0, field.getDocument().getLength()));
  }
}
