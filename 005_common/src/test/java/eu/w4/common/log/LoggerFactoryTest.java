/*
 * Checks loggers built by LoggerFactory from a configuration whose "log.*" keys end with a
 * logger-name prefix. A logger named "tofile.sub" takes the file handler, directory and level set
 * for "tofile", while a logger with no such keys writes to standard output. A second test makes
 * the file directory unusable and expects the console to get both the error and the message.
 */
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
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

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

		// "tofile.sub" picks up the "tofile" settings through its name prefix, so its level is
		// WARNING and the info call below is dropped.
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

		// The log file is w4.log in the configured directory, and its first line is "<w4_log>"
		// followed by the full product version.
		List<String> lines = Files.readAllLines(new File(_directory.toFile(), "w4.log").toPath());
		assertEquals("<w4_log> " + ProductProperties.getFullVersion(), lines.get(0));
		String file = String.join("\n", lines);
		assertTrue(file.contains("written to the file"), file);
		assertFalse(file.contains("not written"), file);
		assertTrue(buffer.toString().contains("written to the console"), buffer.toString());
	}

	/**
	 * A log directory that is a file, or that can't be made (under a file), leaves the logger on the
	 * console, where the error is its first line; the classes are loaded anew so that this console
	 * log is their first, as in a new JVM.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "", "/logs" })
	void fileLoggerFallsBackToTheConsoleWithItsError(String below) throws Exception
	{
		// An empty file named "taken" makes the directory either that file (the "" case) or a path
		// below it (the "/logs" case), and neither can be a directory.
		Path file = Files.writeString(_directory.resolve("taken"), "");
		Map<String, List<String>> parameters = new HashMap<String, List<String>>();
		parameters.put("log.jdk.handler.blocked", Collections.singletonList("file"));
		parameters.put("log.jdk.directory.blocked", Collections.singletonList(file + below));

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		// The loader's single URL is the code source of Logger, with the platform loader as
		// parent, so the common classes are defined anew instead of coming from the test's loader.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { Logger.class.getProtectionDomain().getCodeSource().getLocation() },
			ClassLoader.getPlatformClassLoader()))
		{
			// Every call goes through reflection, and getLogger is looked up with the new loader's
			// Configuration class as parameter type, because the imported types are different
			// classes.
			Object configuration = loader.loadClass(CommonConfiguration.class.getName()).getMethod("expand", Map.class)
				.invoke(null, parameters);
			Object logger = loader.loadClass(LoggerFactory.class.getName())
				.getMethod("getLogger", loader.loadClass(Configuration.class.getName()), String.class).invoke(null, configuration, "blocked");
			loader.loadClass(Logger.class.getName()).getMethod("warning", Object.class).invoke(logger, "written to the console");
		}
		finally
		{
			System.setOut(out);
		}
		String console = buffer.toString();
		// Both the handler's error and the warning must appear on the console.
		assertTrue(console.contains("Failed to create file handler for logger") && console.contains("written to the console"), console);
	}
}
