/*
 * Tests date handling: checkDate returns null for day 00. With the date language set to French, a
 * date written with a month name parses and then formats back to the same text.
 */
package leon.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class LyDateFormatterTest {
  @Test
  void anEnteredDayZeroIsRefused() {
    assertNull(LyDateFormatter.checkDate("00/05/2020", new SimpleDateFormat("dd/MM/yyyy")));
  }

  @Test
  void aDateWithAMonthNameIsReadInTheDateLanguageItIsWrittenIn() {
    LyEnvironment env = new LyEnvironment("test", null, false);
    env.setDateLanguage("fr");
    Date date = LyDateFormatter.parse("05 mars 2020", "dd MMMM yyyy", env);
    assertEquals("05 mars 2020", LyDateFormatter.format(date, "dd MMMM yyyy", env));
  }
}
