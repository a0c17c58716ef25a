/*
 * Runs the module's Main entry point: with no arguments it must print a banner holding the product
 * name and version, and any argument must raise IllegalArgumentException.
 */
package eu.w4.common;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MainTest
{
	@Test
	void printsTheCommonBanner()
	{
		// System.out is restored in finally, so later tests print normally even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			Main.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertTrue(printed.contains("w4Common 8.9.0.0"), printed);
	}

	@Test
	void rejectsAnyArgument()
	{
		assertThrows(IllegalArgumentException.class, () -> Main.main(new String[] { "x" }));
	}
}
