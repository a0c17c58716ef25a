/*
 * Round-trips values through TWFdataOutputStream and TWFdataInputStream over a byte array, both
 * built with the same data manager and the same 9986 and true arguments, and checks the conversion
 * of TWFdate to java.util.Date. Each read must follow the write order and pass the same presence
 * flag and class as its write.
 */
package fr.w4.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFduration;
import fr.w4.basic.TWFinvalidDateException;
import fr.w4.runtime.dynamic.TWFfullTask;
import fr.w4.runtime.dynamic.TWFtask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class TWFdataStreamDateTest
{
	@Test
	void datesAndDurationsRoundTripThroughTheDataStreams() throws Exception
	{
		TWFdate date = new TWFdate(2024, 2, 29, 13, 45, 7);
		TWFduration delay = new TWFduration();
		delay.setDay(2);
		delay.setMinute(30);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = new TWFdataOutputStream(TWFdataManager.getDataManager(), bytes, 9986, true);
		// With the first argument true, a presence indicator goes before the value, so a null is
		// written and read back as null.
		out.writeObject(true, TWFdate.class, date);
		out.writeObject(true, TWFdate.class, null);
		out.writeObject(false, TWFduration.class, delay);
		// Without a presence indicator a null object goes out as an empty one.
		out.writeObject(false, TWFduration.class, null);
		out.close();

		TWFdataInputStream in = new TWFdataInputStream(TWFdataManager.getDataManager(),
				new ByteArrayInputStream(bytes.toByteArray()), 9986, true);
		assertEquals(date, in.readObject(true, TWFdate.class));
		assertNull(in.readObject(true, TWFdate.class));
		assertEquals(delay, in.readObject(false, TWFduration.class));
		// The null written without an indicator reads back equal to a fresh TWFduration, not as
		// null.
		assertEquals(new TWFduration(), in.readObject(false, TWFduration.class));
	}

	@Test
	void aFullTaskWrittenAsATaskReadsBackAsThatTask() throws Exception
	{
		// The priority and out value are fields that the plain TWFtask also carries, as the reads
		// below show.
		TWFfullTask full = (TWFfullTask) TWFdataManager.getDataManager().getNewObject(TWFfullTask.class);
		full.setPriority((short) 7);
		full.setOutValue("approved");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TWFdataOutputStream out = new TWFdataOutputStream(TWFdataManager.getDataManager(), bytes, 9986, true);
		// As a task's modification sends it
		out.writeObject(true, TWFtask.class, full);
		out.close();

		TWFtask task = (TWFtask) new TWFdataInputStream(TWFdataManager.getDataManager(),
				new ByteArrayInputStream(bytes.toByteArray()), 9986, true).readObject(true, TWFtask.class);
		assertEquals(7, task.getPriority());
		assertEquals("approved", task.getOutValue());
	}

	@Test
	void onlyARealCalendarDateConvertsToAJavaDate() throws Exception
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(new TWFdate(2024, 2, 29, 13, 45, 7).toDate());
		// Calendar months count from 0, so February gives 1, and day 29 shows that the leap day is
		// kept.
		assertEquals(1, calendar.get(Calendar.MONTH));
		assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
		// The built-in "null date" has only its year set.
		assertThrows(TWFinvalidDateException.class, () -> new TWFdate(0, 0, 0, 0, 0, 0).toDate());
		// 2023 is not a leap year, so February 29 of that year is rejected instead of rolling over
		// to March 1.
		assertThrows(TWFinvalidDateException.class, () -> new TWFdate(2023, 2, 29, 0, 0, 0).toDate());
	}
}
