/*
 * On Linux only, loads the client library from a temporary folder and checks that a second .so
 * file in that folder still exists afterwards.
 */
package fr.w4.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

class TWFjniToolsTest
{
	@Test
	@EnabledOnOs(OS.LINUX)
	void loadingTheClientLibraryOfADirectoryLeavesItsOtherLibraries(@TempDir Path directory) throws Exception
	{
		// Gives the load a real shared library, taken from the running JDK, under the client
		// library's file name.
		Files.copy(Path.of(System.getProperty("java.home"), "lib", "libsyslookup.so"), directory.resolve("libWFjniClient.so"));
		Files.writeString(directory.resolve("libother.so"), "another library");

		TWFjniTools.load(directory.toString());

		assertTrue(Files.exists(directory.resolve("libother.so")));
	}
}
