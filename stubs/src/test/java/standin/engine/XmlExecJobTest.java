/*
 * Runs TWFxmlExecCmdLine.main against a StandInEngine as alice and reads the written response file
 * with XPath. The first test feeds the case and task ids from one response into a second request
 * file built in the test, and the second test passes an extra empty trailing argument.
 */
package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.w4.buildtime.basic.TWFstate;
import fr.w4.utils.xml.TWFxmlExecCmdLine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * The XML batch executor job: WFMESSAGE request files run against the stand-in engine as its
 * command line runs them, each writing its WFMESSAGE response.
 */
class XmlExecJobTest
{
	@Test
	void runsRequestFilesAndWritesTheirResponses(@TempDir Path dir) throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			engine.addActor("alice", "secret");
			engine.addProcedure("order", "enter", "approve");
			Path start = Paths.get(getClass().getResource("start-order.xml").toURI());
			Document started = exec(engine, start, dir.resolve("started.xml"));
			XPath xpath = XPathFactory.newInstance().newXPath();
			int caseId = Integer.parseInt(xpath.evaluate("/WFMESSAGE/WORKCASEREF[1]/ID", started));
			String taskId = xpath.evaluate("/WFMESSAGE/TTASK/TASK/ID", started);
			assertEquals("enter", xpath.evaluate("/WFMESSAGE/TTASK/TASK/STR", started));
			assertEquals(120, engine.getCaseVariable(caseId, "amount").getValue());

			Path end = dir.resolve("end.xml");
			Files.write(end, ("<WFMESSAGE><task><id>" + taskId + "</id><TASKMETHOD><ENDTASK><TCSVARIABLE>"
					+ "<approved><STRING>yes</STRING></approved></TCSVARIABLE></ENDTASK></TASKMETHOD></task>"
					+ "<task><TASKMETHOD><SEARCHTASK><WF_CRIT_CASE><WF_EQUAL><INTEGER>" + caseId
					+ "</INTEGER></WF_EQUAL></WF_CRIT_CASE></SEARCHTASK></TASKMETHOD></task></WFMESSAGE>").getBytes());
			Document ended = exec(engine, end, dir.resolve("ended.xml"));
			assertEquals("yes", engine.getCaseVariable(caseId, "approved").getValue());
			assertEquals(String.valueOf(TWFstate.DONE), xpath.evaluate("/WFMESSAGE/TTASK/TASK[1]/STATE", ended));
			assertEquals("approve", xpath.evaluate("/WFMESSAGE/TTASK/TASK[2]/STR", ended));
		}
	}

	@Test
	void takesAnEmptyArgument(@TempDir Path dir) throws Exception
	{
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			engine.addActor("alice", "secret");
			engine.addProcedure("order", "enter", "approve");
			Path response = dir.resolve("started.xml");
			TWFxmlExecCmdLine.main(new String[] { "-s", "127.0.0.1:" + engine.getPort(), "-i", "inst", "-u", "alice",
					"-w", "secret", "-f", Paths.get(getClass().getResource("start-order.xml").toURI()).toString(), "-o",
					response.toString(), "" });
			Document started = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(response.toFile());
			assertEquals("enter", XPathFactory.newInstance().newXPath().evaluate("/WFMESSAGE/TTASK/TASK/STR", started));
		}
	}

	private static Document exec(StandInEngine engine, Path request, Path response) throws Exception
	{
		TWFxmlExecCmdLine.main(new String[] { "-s", "127.0.0.1:" + engine.getPort(), "-i", "inst", "-u", "alice",
				"-w", "secret", "-f", request.toString(), "-o", response.toString() });
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(response.toString()));
	}
}
