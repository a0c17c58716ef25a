/*
 * Checks that two errors built from the same level, message key and arguments are equal for
 * hashing, so a HashSet keeps only one of them, while each error still has its own id.
 */
package leon.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LyErrorTest {
  @Test
  void equalErrorsAreOneHashKeyButKeepTheirOwnIds() {
    LyError first = new LyError(LyObject.LEVEL_ERROR, "LY_ER_FIELD_SET_VALUE", new Object[] {"name", "x"}, null, null, null);
    LyError second = new LyError(LyObject.LEVEL_ERROR, "LY_ER_FIELD_SET_VALUE", new Object[] {"name", "x"}, null, null, null);
    Set<LyError> errors = new HashSet<LyError>();
    errors.add(first);
    errors.add(second);
    assertEquals(1, errors.size());
    assertNotEquals(first.getId(), second.getId());
  }
}
