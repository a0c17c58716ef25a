/*
 * Tests sort criteria: an increasing criterion orders 3 before 5 and a decreasing one reverses
 * that. A sort keeps its criteria in insertion order, so age is at index 1, and once marked
 * group-by it is the first group field.
 */
package leon.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LySortCriterionTest {
  @Test
  void decreasingCriterionReversesTheFieldOrder() {
    LyNumberFieldInfo age = new LyNumberFieldInfo("age");
    assertTrue(new LySortCriterion(age, true).compare(3, 5) < 0);
    assertTrue(new LySortCriterion(age, false).compare(3, 5) > 0);
  }

  @Test
  void sortKeepsCriteriaInOrderAndListsGroupByFields() {
    LyTextFieldInfo name = new LyTextFieldInfo("name");
    LyNumberFieldInfo age = new LyNumberFieldInfo("age");
    LySort sort = new LySort();
    sort.addCriterion(name, true);
    sort.addCriterion(age, false).setGroupBy(true);
    assertEquals(1, sort.getIndex(age));
    assertTrue(sort.hasGroups());
    assertEquals(age, sort.getGroupByFieldInfos().getInfo(0));
  }
}
