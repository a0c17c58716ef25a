/*
 * Starts a naming server and the gateway as separate JVMs, each awaited until its ready line, then
 * runs an RMI-mode session through them; the finally block destroys both processes.
 */
package standin.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.w4.TWFexception;
import fr.w4.session.TWFrmiSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RMI-IIOP gateway job: a transient CosNaming name server and the gateway run as their users
 * start them (each in its own JVM, on loopback), and an RMI-mode client session works through the
 * gateway against the stand-in engine.
 */
class RmiGatewayJobTest
{
	/** The ORB's management layer refuses some JDK 17 types unless told to skip them. */
	static final String[] ORB_OPTIONS = { "-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true",
			"-Dcom.sun.corba.ee.ORBServerHost=127.0.0.1" };

	@Test
	void runsASessionThroughTheGateway(@TempDir Path dir) throws Exception
	{
		List<Process> processes = new ArrayList<>();
		try (StandInEngine engine = new StandInEngine(0, "inst"))
		{
			int aliceId = engine.addActor("alice", "secret");
			int namingPort;
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				namingPort = free.getLocalPort();
			}
			processes.add(start("Ready.", "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer",
					"-ORBInitialPort", String.valueOf(namingPort)));
			Path policy = Files.write(dir.resolve("gateway.policy"),
					"grant { permission java.security.AllPermission; };".getBytes());
			processes.add(start("Service charged", "-Djava.security.policy=" + policy,
					"-Djava.naming.factory.state=org.glassfish.jndi.cosnaming.RemoteToCorba", "-DWF_JNI_MODE=false",
					"fr.w4.service.TWFrmiService", "127.0.0.1", String.valueOf(namingPort)));

			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
			System.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
			TWFrmiSession session = new TWFrmiSession("127.0.0.1", namingPort, "127.0.0.1:" + engine.getPort(), "inst");
			session.openConnection();
			TWFexception refused = assertThrows(TWFexception.class, () -> session.login("alice", "wrong"));
			assertTrue(refused.getMessage().contains("Error " + StandInEngine.BAD_LOGIN), refused.getMessage());
			assertEquals(aliceId, session.login("alice", "secret").getId());
			assertTrue(session.checkLogin());
			session.wfSetAutoCommit(false);
			assertFalse(session.wfIsAutoCommit());
			session.wfCommit();
			session.logout();
			assertFalse(session.checkLogin());
			session.closeConnection();
		}
		finally {
			for (Process process : processes)
				process.destroy();
		}
	}

	/** Start a JVM on this test's class path and wait until it prints the line that it is ready. */
	private static Process start(String ready, String... arguments) throws IOException
	{
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path")));
		command.addAll(List.of(ORB_OPTIONS));
		command.addAll(List.of(arguments));
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		StringBuilder seen = new StringBuilder();
		for (String line; (line = out.readLine()) != null;) {
			seen.append(line).append('\n');
			if (line.startsWith(ready)) {
				// Keeps reading output so the child never blocks on a full pipe.
				Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
				drain.setDaemon(true);
				drain.start();
				return process;
			}
		}
		throw new IOException("did not start:\n" + seen);
	}
}
