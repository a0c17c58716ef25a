package fr.w4.buildtime.ref;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ObjectStreamClass;

import org.junit.jupiter.api.Test;

class TWFnodeRefTest
{
	@Test
	void aNodeReferenceIsSerializedUnderItsDeclaredVersion()
	{
		// A computed version would change with any change of the class and refuse the streams written before it.
		assertEquals(1L, ObjectStreamClass.lookup(TWFnodeRef.class).getSerialVersionUID());
	}
}
