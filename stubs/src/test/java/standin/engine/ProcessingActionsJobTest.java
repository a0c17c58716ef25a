/*
 * Records, in a shared static list, the calls on a pre-processing action, a delegation that gives
 * every opened task to bob, and a post-processing action, all named by class at case start and
 * task end. It checks the call order and the delegated actor, and that an unknown delegation class
 * fails the call and leaves the task offered.
 */
package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.w4.TWFexception;
import fr.w4.basic.TWFdate;
import fr.w4.basic.TWFname;
import fr.w4.basic.TWFvector;
import fr.w4.buildtime.basic.TWFstate;
import fr.w4.buildtime.ref.TWFactorRef;
import fr.w4.runtime.dynamic.TWFTtask;
import fr.w4.runtime.dynamic.TWFdelegation;
import fr.w4.runtime.dynamic.TWFpostProcessingAction;
import fr.w4.runtime.dynamic.TWFpreProcessingAction;
import fr.w4.runtime.dynamic.TWFruntimeFactory;
import fr.w4.runtime.dynamic.TWFtask;
import fr.w4.runtime.ref.TWFtaskRef;
import fr.w4.session.TWFnativeSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Pre-processing actions, delegations and post-processing actions named by class around the
 * calls that start a case and end a task, against the stand-in engine.
 */
public class ProcessingActionsJobTest
{
	static final List<String> calls = new ArrayList<>();

	public static class Pre extends TWFpreProcessingAction
	{
		@Override
		public void startNewCasePreProcessingAction(TWFname process, boolean suspended, TWFname caseOwner,
				TWFname caseTeam, TWFname role, int priority, TWFdate wfStartDate, TWFdate wfDueDate,
				TWFname fieldsName, TWFname valuesName)
		{
			calls.add("pre start " + process.getStr());
		}

		@Override
		public void endTaskPreProcessingAction(TWFtask task)
		{
			calls.add("pre end " + task.getStr() + " " + task.getState());
		}
	}

	public static class ToBob extends TWFdelegation
	{
		@Override
		public TWFvector endTaskDelegation(TWFtask task, TWFTtask opened)
		{
			TWFvector delegates = new TWFvector();
			for (int i = 0; i < opened.getNbItems(); i++)
				delegates.addElement(new TWFactorRef(0, "bob"));
			return delegates;
		}
	}

	public static class Post extends TWFpostProcessingAction
	{
		@Override
		public void startNewCasePostProcessingAction(TWFname process, boolean suspended, TWFname caseOwner,
				TWFname caseTeam, TWFname role, int priority, TWFdate wfStartDate, TWFdate wfDueDate,
				TWFname fieldsName, TWFname valuesName, TWFTtask tasks)
		{
			calls.add("post start " + tasks.taskAt(0).getStr());
		}

		@Override
		public void endTaskPostProcessingAction(TWFtask task, TWFTtask tasks)
		{
			calls.add("post end " + tasks.taskAt(0).getStr() + " " + tasks.taskAt(0).getActorRef().getStr());
		}
	}

	@Test
	void callsTheNamedClassesAroundTheApiCalls() throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			engine.addActor("alice", "secret");
			int bobId = engine.addActor("bob", "pwd");
			engine.addProcedure("order", "enter", "approve");
			TWFnativeSession session = new TWFnativeSession("127.0.0.1:" + engine.getPort(), "inst");
			session.openConnection();
			session.login("alice", "secret");

			TWFTtask started = TWFruntimeFactory.newInstance().wfStartNewCase(new TWFname("order"), true, null, null,
					null, 0, null, null, null, null, Pre.class.getName(), null, Post.class.getName());
			TWFTtask approve = new TWFtaskRef(started.taskAt(0).getId()).wfEndTask(new TWFname(""), null,
					Pre.class.getName(), ToBob.class.getName(), Post.class.getName());
			assertEquals(List.of("pre start order", "post start enter", "pre end enter " + TWFstate.OFFERED,
					"post end approve bob"), calls);
			assertEquals(bobId, approve.taskAt(0).getActorRef().getId());
			assertEquals(TWFstate.OFFERED, new TWFtaskRef(approve.taskAt(0).getId()).wfGetTask().getState());

			TWFexception missing = assertThrows(TWFexception.class,
					() -> new TWFtaskRef(approve.taskAt(0).getId()).wfEndTask(new TWFname(""), null, null,
							"no.such.Delegation", null));
			assertTrue(missing.getMessage().contains("no.such.Delegation"));
			assertEquals(TWFstate.OFFERED, new TWFtaskRef(approve.taskAt(0).getId()).wfGetTask().getState());

			// No class named: the task is simply ended
			new TWFtaskRef(approve.taskAt(0).getId()).wfEndTask(new TWFname(""), null, null, null, null);
			assertEquals(TWFstate.DONE, new TWFtaskRef(approve.taskAt(0).getId()).wfGetTask().getState());
			session.logout();
			session.closeConnection();
		}
	}
}
