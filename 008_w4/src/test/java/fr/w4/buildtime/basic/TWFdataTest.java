/*
 * Checks that TWFdata built from a TWFdate prints month/day/year and a 24-hour time, so hour 13
 * stays 13.
 */
package fr.w4.buildtime.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.w4.basic.TWFdate;

import org.junit.jupiter.api.Test;

class TWFdataTest
{
	@Test
	void anAfternoonDateIsWrittenWithItsAfternoonHour()
	{
		assertEquals("02/29/2024 13:45:07", new TWFdata(new TWFdate(2024, 2, 29, 13, 45, 7)).toString());
	}
}
