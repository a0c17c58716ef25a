/*
 * Checks that wrapping an exception in TWFexception gives back the cause's message and keeps that
 * very cause object as the nested exception.
 */
package fr.w4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class TWFexceptionTest
{
	@Test
	void anExceptionWrappedInATWFexceptionGivesItsMessageAndIsKeptAsNested()
	{
		IOException cause = new IOException("disk full");

		TWFexception wrapped = new TWFexception(cause);

		assertEquals("disk full", wrapped.getMessage());
		// assertSame, not assertEquals: the identical instance must come back.
		assertSame(cause, wrapped.getNestedException());
	}
}
