package leon.misc;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class LyDateFormatterTest {
  @Test
  void anEnteredDayZeroIsRefused() {
    assertNull(LyDateFormatter.checkDate("00/05/2020", new SimpleDateFormat("dd/MM/yyyy")));
  }
}
