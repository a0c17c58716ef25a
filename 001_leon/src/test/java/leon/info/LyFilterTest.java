/*
 * Checks that a filter with no elements matches every object of an enumeration: match counts one
 * for the single object, and the list-filling variant returns a list of size one.
 */
package leon.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import leon.data.LyObject;
import leon.data.LySimpleObjectList;

import org.junit.jupiter.api.Test;

class LyFilterTest {
  @Test
  void anEmptyFilterMatchesEveryObjectOfAnEnumeration() {
    Vector<Object> objects = new Vector<Object>();
    objects.add(new LyObject());
    assertEquals(1, new LyFilter().match(objects.elements()));
    assertEquals(1, new LyFilter().match(objects.elements(), new LySimpleObjectList()).getSize());
  }
}
