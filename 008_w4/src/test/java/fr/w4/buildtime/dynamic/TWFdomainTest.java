/*
 * Checks that clear on a TWFdomain built with a description and an upper domain reference sets
 * both of them back to null.
 */
package fr.w4.buildtime.dynamic;

import static org.junit.jupiter.api.Assertions.assertNull;

import fr.w4.basic.TWFname;
import fr.w4.buildtime.ref.TWFdomainRef;

import org.junit.jupiter.api.Test;

class TWFdomainTest
{
	@Test
	void clearResetsTheDescriptionAndTheUpperDomain()
	{
		TWFdomain domain = new TWFdomain(new TWFname(2, "sales"), "Sales domain", new TWFdomainRef(1, "company"));

		domain.clear();

		assertNull(domain.getDescription());
		assertNull(domain.getUpperDomainRef());
	}
}
