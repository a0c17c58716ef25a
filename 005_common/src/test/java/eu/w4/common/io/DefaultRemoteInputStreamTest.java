/*
 * Streams 100000 random bytes from a temporary file over RMI. A DefaultRemoteInputStream over the
 * file is bound in a local registry, looked up as a RemoteInputStream, and read through
 * RemoteInputStreamWrapper in 4096-byte reads until -1. The bytes read must equal those written.
 */
package eu.w4.common.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultRemoteInputStreamTest
{
	@TempDir
	Path _directory;

	@Test
	void streamsAFileOverRmi() throws Exception
	{
		// Makes exported stubs point to the loopback address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		byte[] content = new byte[100000];
		new Random(1).nextBytes(content);
		File file = new File(_directory.toFile(), "content.bin");
		Files.write(file.toPath(), content);

		int port;
		// A free port is found by opening and closing a server socket on port 0; the registry is
		// then created on that port.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		try
		{
			registry.bind("stream", new DefaultRemoteInputStream(new FileInputStream(file)));

			RemoteInputStream remote = (RemoteInputStream) LocateRegistry.getRegistry("127.0.0.1", port).lookup("stream");
			ByteArrayOutputStream read = new ByteArrayOutputStream();
			try (InputStream inputStream = new RemoteInputStreamWrapper(remote))
			{
				byte[] buffer = new byte[4096];
				int length;
				while ((length = inputStream.read(buffer)) != -1)
				{
					read.write(buffer, 0, length);
				}
			}
			assertArrayEquals(content, read.toByteArray());
		}
		finally
		{
			// Unexporting the registry in finally frees its port even when the test fails.
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
