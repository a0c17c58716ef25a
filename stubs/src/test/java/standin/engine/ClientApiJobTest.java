/*
 * Drives the engine client API against an in-process engine: a full case from login through task
 * search, variable setting, task end and commit; a second session refused on the same thread; a
 * server that accepts and then drops the connection; and an instance name the engine refuses.
 */
package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.w4.TWFexception;
import fr.w4.basic.TWFname;
import fr.w4.buildtime.basic.TWFdata;
import fr.w4.buildtime.basic.TWFoperator;
import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.basic.TWFstate;
import fr.w4.buildtime.dynamic.TWFactor;
import fr.w4.runtime.dynamic.TWFTrawVariable;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.runtime.ref.TWFworkcaseRef;
import fr.w4.search.TWFTtaskSelection;
import fr.w4.search.TWFtaskCrit;
import fr.w4.search.TWFtaskSortBy;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFsessionAlreadyOpenException;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The client API job against the stand-in engine: open, log in, start a case of a procedure,
 * search its tasks, set a variable, end a task, commit, log out, close.
 */
class ClientApiJobTest
{
	@Test
	void runsACaseThroughTheClientApi() throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			int aliceId = engine.addActor("alice", "secret");
			engine.addProcedure("order", "enter", "approve");
			TWFnativeSession session = new TWFnativeSession("127.0.0.1:" + engine.getPort(), "inst");
			assertTrue(session.openConnection() > 0);

			TWFexception refused = assertThrows(TWFexception.class, () -> session.login("alice", "wrong"));
			assertEquals(StandInEngine.BAD_LOGIN, refused.getErrorCode());
			TWFactor alice = session.login("alice", "secret");
			assertEquals(aliceId, alice.getId());
			assertTrue(session.checkLogin());
			session.wfSetAutoCommit(false);
			assertFalse(session.wfIsAutoCommit());

			TWFworkcaseRef order = TWFruntimeFactory.newInstance().wfStartNewCase(new TWFname("order"), true,
					null, null, null, 0, null, null, null, null);
			TWFtask enter = search(order.getId()).taskAt(0);
			assertEquals("enter", enter.getStr());
			assertEquals(TWFstate.OFFERED, enter.getState());
			assertEquals(aliceId, enter.getActorRef().getId());

			order.wfSetCaseVariable("amount", new TWFdata(120));
			TWFTrawVariable values = new TWFTrawVariable();
			values.setRaw("approved", new TWFdata("no"));
			new TWFtaskRef(enter.getId()).wfEndTask(new TWFname(""), values);
			assertEquals(120, engine.getCaseVariable(order.getId(), "amount").getValue());
			assertEquals("no", engine.getCaseVariable(order.getId(), "approved").getValue());

			TWFTtask after = search(order.getId());
			assertEquals(2, after.getNbItems());
			assertEquals(TWFstate.DONE, after.taskAt(0).getState());
			assertEquals("approve", after.taskAt(1).getStr());
			assertEquals(TWFstate.OFFERED, after.taskAt(1).getState());
			TWFexception ended = assertThrows(TWFexception.class,
					() -> new TWFtaskRef(enter.getId()).wfEndTask(new TWFname(""), null));
			assertEquals(StandInEngine.UNKNOWN_TASK, ended.getErrorCode());

			session.wfCommit();
			session.logout();
			assertFalse(session.checkLogin());
			session.closeConnection();
		}
	}

	private static TWFTtask search(int caseId) throws TWFexception
	{
		TWFTtaskSelection selection = new TWFTtaskSelection();
		selection.addSelection(TWFtaskCrit.WF_CRIT_CASE, TWFoperator.WF_EQUAL, Integer.valueOf(caseId));
		return TWFTtask.wfSearchTask(selection, TWFtaskSortBy.WF_NOSORT, TWFsortMode.WF_ASCENDING, (short) 0);
	}

	@Test
	void keepsTheOpenSessionWhenASecondIsOpenedOnTheSameThread() throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			engine.addActor("alice", "secret");
			engine.addProcedure("order", "enter");
			TWFnativeSession session = new TWFnativeSession("127.0.0.1:" + engine.getPort(), "inst");
			session.openConnection();
			session.login("alice", "secret");
			TWFnativeSession second = new TWFnativeSession("127.0.0.1:" + engine.getPort(), "inst");
			try {
				assertThrows(TWFsessionAlreadyOpenException.class, second::openConnection);
				TWFworkcaseRef order = TWFruntimeFactory.newInstance().wfStartNewCase(new TWFname("order"), true,
						null, null, null, 0, null, null, null, null);
				assertEquals("enter", search(order.getId()).taskAt(0).getStr());
			}
			finally {
				second.closeConnection();
				session.closeConnection();
			}
		}
	}

	@Test
	void closesTheSocketOfAConnectionTheEngineDrops() throws Exception
	{
		try (ServerSocket engine = new ServerSocket(0))
		{
			engine.setSoTimeout(10000);
			TWFnativeSession session = new TWFnativeSession("127.0.0.1:" + engine.getLocalPort(), "inst");
			CompletableFuture<TWFexception> refused = CompletableFuture.supplyAsync(
					() -> assertThrows(TWFexception.class, session::openConnection));
			try (Socket client = engine.accept())
			{
				client.setSoTimeout(10000);
				client.shutdownOutput();
				// ends when the client closes its socket
				client.getInputStream().readAllBytes();
			}
			// Fails unless openConnection has thrown its TWFexception within ten seconds.
			refused.get(10, TimeUnit.SECONDS);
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
