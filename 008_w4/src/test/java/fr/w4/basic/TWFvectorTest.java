/*
 * Checks that a TWFvector emptied by removeAllElements still accepts insertObjectAt from index 0
 * and then holds only the new elements, in order.
 */
package fr.w4.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TWFvectorTest
{
	@Test
	void objectInsertedAfterRemovalsIsKept()
	{
		TWFvector vector = new TWFvector();
		vector.insertObjectAt(0, "a");
		vector.insertObjectAt(1, "b");
		vector.insertObjectAt(2, "c");
		vector.removeAllElements();

		vector.insertObjectAt(0, "x");
		vector.insertObjectAt(1, "y");

		assertEquals(Arrays.asList("x", "y"), vector);
	}
}
