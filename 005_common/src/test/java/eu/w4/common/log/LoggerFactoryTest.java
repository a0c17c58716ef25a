package eu.w4.common.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.w4.common.ProductProperties;
import eu.w4.common.configuration.CommonConfiguration;
import eu.w4.common.configuration.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerFactoryTest
{
	@TempDir
	Path _directory;

	@Test
	void logsToFileAndConsoleWithLevelsByNamePrefix() throws Exception
	{
		Map<String, List<String>> parameters = new HashMap<String, List<String>>();
		parameters.put("log.jdk.handler.tofile", Collections.singletonList("file"));
		parameters.put("log.jdk.directory.tofile", Collections.singletonList(_directory.toAbsolutePath().toString()));
		parameters.put("log.level.tofile", Collections.singletonList("warning"));
		Configuration configuration = CommonConfiguration.expand(parameters);

		Logger fileLogger = LoggerFactory.getLogger(configuration, "tofile.sub");
		assertEquals(Level.WARNING, fileLogger.getLevel());
		fileLogger.info("not written");
		fileLogger.warning("written to the file");

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			LoggerFactory.getLogger(configuration, "toconsole").info("written to the console");
		}
		finally
		{
			System.setOut(out);
		}

		List<String> lines = Files.readAllLines(new File(_directory.toFile(), "w4.log").toPath());
		assertEquals("<w4_log> " + ProductProperties.getFullVersion(), lines.get(0));
		String file = String.join("\n", lines);
		assertTrue(file.contains("written to the file"), file);
		assertFalse(file.contains("not written"), file);
		assertTrue(buffer.toString().contains("written to the console"), buffer.toString());
	}
}
