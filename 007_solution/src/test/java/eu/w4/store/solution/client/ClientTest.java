/*
 * Runs the solution Client.main with no arguments, captures its output, and checks that it shows
 * the common banner plus both the common and the product client library minimum versions.
 */
package eu.w4.store.solution.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ClientTest
{
	@Test
	void printsTheCommonStoreAndSolutionBanners()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output goes into an in-memory buffer, and the finally block puts the real System.out
		// back whether or not main throws.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			Client.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		String printed = buffer.toString();
		assertTrue(printed.contains("w4Common 8.9.0.0"), printed);
		assertTrue(printed.contains("Common client library minimum version: 0.0.39.0"), printed);
		assertTrue(printed.contains("Product client library minimum version: 8.9.0.0"), printed);
	}
}
