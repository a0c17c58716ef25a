/*
 * Checks that two TWFprocAttrId built separately from equal names and equal procedure ids match in
 * a HashSet, which needs equals and hashCode to agree.
 */
package fr.w4.buildtime.basic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.w4.basic.TWFname;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TWFprocAttrIdTest
{
	@Test
	void equalProcedureAttributeIdsFindEachOtherInAHashSet()
	{
		Set<TWFprocAttrId> ids = new HashSet<TWFprocAttrId>();
		ids.add(new TWFprocAttrId(new TWFname(3, "amount"), new TWFprocId(new TWFname(7, "order"), 2)));
		assertTrue(ids.contains(new TWFprocAttrId(new TWFname(3, "amount"), new TWFprocId(new TWFname(7, "order"), 2))));
	}
}
