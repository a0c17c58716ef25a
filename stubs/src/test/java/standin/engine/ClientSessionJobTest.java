package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.w4.TWFexception;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.session.TWFnativeSession;

import org.junit.jupiter.api.Test;

/**
 * The client API's session job against the stand-in engine: open, log in, work in a
 * transaction, log out, close.
 */
class ClientSessionJobTest
{
	@Test
	void opensLogsInCommitsAndLogsOut() throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			int aliceId = engine.addActor("alice", "secret");
			TWFnativeSession session = new TWFnativeSession("127.0.0.1:" + engine.getPort(), "inst");
			assertTrue(session.openConnection() > 0);

			TWFexception refused = assertThrows(TWFexception.class, () -> session.login("alice", "wrong"));
			assertEquals(StandInEngine.BAD_LOGIN, refused.getErrorCode());

			TWFactor alice = session.login("alice", "secret");
			assertEquals(aliceId, alice.getId());
			assertEquals(aliceId, session.getActorId());
			assertTrue(session.checkLogin());
			session.wfSetAutoCommit(false);
			assertFalse(session.wfIsAutoCommit());
			session.wfCommit();

			session.logout();
			assertFalse(session.checkLogin());
			TWFexception afterLogout = assertThrows(TWFexception.class, session::wfCommit);
			assertEquals(StandInEngine.NOT_LOGGED_IN, afterLogout.getErrorCode());
			session.closeConnection();
		}
	}

	@Test
	void refusesAnotherInstance() throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			TWFnativeSession session = new TWFnativeSession("127.0.0.1:" + engine.getPort(), "other");
			TWFexception refused = assertThrows(TWFexception.class, session::openConnection);
			assertEquals(StandInEngine.UNKNOWN_INSTANCE, refused.getErrorCode());
		}
	}
}
