package fr.w4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TWFversionTest
{
	/**
	 * The labels are encoded strings, blank in this copy and left undecoded: the version and build
	 * lines are printed empty, and the JNI line stops on the blank JNI version code.
	 */
	@Test
	void printsTheVersionAndBuildLines()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			assertThrows(NumberFormatException.class, () -> TWFversion.main(new String[0]));
		}
		finally
		{
			System.setOut(out);
		}
		String nl = System.lineSeparator();
		assertEquals(nl + nl, buffer.toString());
	}
}
