/*
 * Checks that deleting a role and a trole of an actor on a domain leaves the actor reference's id
 * and name unchanged.
 */
package fr.w4.buildtime.ref;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.w4.basic.TWFname;

import org.junit.jupiter.api.Test;

class TWFactorRefTest
{
	@Test
	void removingRolesOnADomainKeepsTheActorReference() throws Exception
	{
		TWFactorRef alice = new TWFactorRef(101, "alice")
		{
			// The overridden getRefPerformer hands back a performer whose two delete methods do
			// nothing, so the wf calls run without any real deletion.
			protected TWFbuildtimeRefPerformer getRefPerformer()
			{
				return new TWFnativeBuildtimeRefPerformer()
				{
					protected void deleteRoleOfActorOnDomain(TWFname ref, TWFname roleName, TWFname domainName) {}

					protected void deleteTroleOfActorOnDomain(TWFname ref, TWFname[] trolesList, TWFname domainName) {}
				};
			}
		};

		alice.wfDeleteRoleOfActorOnDomain(new TWFname("clerk"), new TWFname("sales"));
		alice.wfDeleteTroleOfActorOnDomain(new TWFname[] { new TWFname("buyer") }, new TWFname("sales"));

		assertEquals(101, alice.getId());
		assertEquals("alice", alice.getStr());
	}
}
